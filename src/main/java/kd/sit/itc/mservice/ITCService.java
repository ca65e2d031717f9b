package kd.sit.itc.mservice;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.service.KDDateUtils;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.itc.business.tax.TaxFileServiceHelper;
import kd.sit.itc.mservice.api.IITCService;
import kd.sit.sitbp.common.enums.ResultStatusEnum;
import kd.sit.sitbp.common.util.BaseResult;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class ITCService implements IITCService {
	private static final Log LOGGER = LogFactory.getLog(ITCService.class);
	private static final String SIT_ITC_M_SERVICE = "sit-itc-mservice";

	private static final int TODO_VALIDATE = 1;
	private static final int TODO_SAVE = 2;
	private static final int TODO_VALIDATE_AND_SAVE = 3;

	/**
	 * the id inner table
	 */
	public static final String TMP_ID = "tmpid";

	/**
	 * Maps each reference property of a tax file to the entity it points to; adminorg and
	 * attachadminorg both map to hbss_adminorg.
	 */
	private static final Map<String, String> PROP_ENTITY_MAP = new HashMap<>();

	/**
	 * Longest exception message kept in a single-record save result; longer ones are cut to this
	 * many characters.
	 */
	public static final int MESSAGE_MAX_LENGTH = 255;

	public static final String CREDENTIALS_TYPE_NUMBER = "credentialstype.number";

//    bos_org 个税税款所属机构
//    hsas_person 人员
//    bd_country 纳税地区
//    hbss_depcytype 派遣机构类型
//    hbss_adminorg 派遣组织
//    hbss_adminorg 委托组织
//    hbss_empgroup 管理机构
//    hbss_taxunit 申报单位
//    bd_admindivision 行政区范围
	static {
		PROP_ENTITY_MAP.put("person", "hsas_person");
		PROP_ENTITY_MAP.put("org", "bos_org");
		PROP_ENTITY_MAP.put("taxregion", "bd_country");
		PROP_ENTITY_MAP.put("depcytype", "hbss_depcytype");
		PROP_ENTITY_MAP.put("adminorg", "hbss_adminorg");
		PROP_ENTITY_MAP.put("attachadminorg", "hbss_adminorg");
		PROP_ENTITY_MAP.put("empgroup", "hbss_empgroup");
		PROP_ENTITY_MAP.put("taxunit", "hbss_taxunit");
		PROP_ENTITY_MAP.put("admindivision", "bd_admindivision");
	}

	/**
	 * @see IITCService#saveTaxFile
	 */
	@Override
	public Map<String, Object> saveTaxFile(Map<String, Object> params) {
		Integer todoType = MapUtils.getInteger(params, "todoType");
		List<Map<String, Object>> dataList = (List<Map<String, Object>>) params.get("data");
		if (todoType == null || dataList == null || todoType > TODO_VALIDATE_AND_SAVE || todoType < TODO_VALIDATE) {
			String msg = ResManager.loadKDString("参数不完整", "HSASService_03", SIT_ITC_M_SERVICE);
			return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), msg, null);
		}
		Map<String, Object> result = new HashMap<>(8);
		int size = dataList.size();
		List<Map<String, Object>> resData = new ArrayList<>(size);
		result.put("data", resData);
		List<DynamicObject> allData = new ArrayList<>(size);

		// 加载基础资料
		Map<String, Map<Long, DynamicObject>> baseDataMapMap = loadAllBaseData(dataList);
		for (Map<String, Object> map : dataList) {
			allData.add(packageData(map, baseDataMapMap));
		}
		switch (todoType) {
			case TODO_VALIDATE:
				validateOnly(resData, allData);
				break;
			case TODO_SAVE:
				saveOnly(resData, allData);
				break;
			case TODO_VALIDATE_AND_SAVE:
				validateAndSave(resData, allData);
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * only validate
	 *
	 * @param resData res data
	 * @param allData all real data
	 */
	public void validateOnly(List<Map<String, Object>> resData, List<DynamicObject> allData) {
		OperateOption option = OperateOption.create();
		// These option variables are passed to the itc_taxfile save operation; this path only
		// reads its validate result and builds no id into the response.
		option.setVariableValue("op", "validate");
		option.setVariableValue("src", "API");
		OperationResult operationResult = OperationServiceHelper.executeOperate("save", "itc_taxfile",
				allData.toArray(new DynamicObject[0]), option);
		ValidateResultCollection validateResult = operationResult.getValidateResult();
		// error index
		HashSet<Integer> errorDataIndexes = validateResult.getErrorDataIndexs();
		List<ValidateResult> validateErrors = validateResult.getValidateErrors();
		Map<Integer, List<ValidateResult>> vrMap = new HashMap<>(validateErrors.size());
		// Errors are grouped by record index so that collectMessage can join every message for one
		// record.
		for (ValidateResult vr : validateErrors) {
			// Errors are grouped by the index of their data entity, which is its position in allData.
			int dataEntityIndex = vr.getDataEntityIndex();
			List<ValidateResult> validateResults = vrMap.computeIfAbsent(dataEntityIndex, k -> new ArrayList<>(2));
			validateResults.add(vr);
		}
		for (int i = 0; i < allData.size(); i++) {
			Map<String, Object> itemRes;
			// The error indexes use the same numbering as allData, so position i in the response
			// matches input i.
			if (errorDataIndexes.contains(i)) {
				itemRes = BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(),
						collectMessage(vrMap.get(i)), null);
			} else {
				itemRes = BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), null, null);
			}
			// tmpid is echoed back unchanged, so the caller can map each result to the record it
			// sent.
			itemRes.put(TMP_ID, allData.get(i).getLong(TMP_ID));
			resData.add(itemRes);
		}
	}

	/**
	 * get all message
	 *
	 * @param validateResults validate result
	 * @return message
	 */
	private String collectMessage(List<ValidateResult> validateResults) {
		// A null or empty list yields null, leaving the error result without a message.
		if (CollectionUtils.isEmpty(validateResults)) {
			return null;
		}
		String split = ResManager.loadKDString("，", "SalaryFileTaxAddNewPlugin_7", SIT_ITC_M_SERVICE);
		StringBuilder messageBuilder = new StringBuilder();
		for (ValidateResult vr : validateResults) {
			String message = vr.getMessage();
			// Each ValidateResult can carry its own message plus several OperateErrorInfo
			// messages, and every one is appended followed by the separator.
			if (!HRStringUtils.isEmpty(message)) {
				messageBuilder.append(message).append(split);
			}
			List<OperateErrorInfo> allErrorInfo = vr.getAllErrorInfo();
			for (OperateErrorInfo oei : allErrorInfo) {
				messageBuilder.append(oei.getMessage()).append(split);
			}
		}
		if (messageBuilder.length() > 0) {
			// Drops the trailing separator; for messages "a" and "b" the builder holds "a,b," and
			// becomes "a,b".
			messageBuilder.delete(messageBuilder.length() - split.length(), messageBuilder.length());
		}
		return messageBuilder.toString();
	}

	/**
	 * only save
	 *
	 * @param resData res data
	 * @param allData all real data
	 */
	public void saveOnly(List<Map<String, Object>> resData, List<DynamicObject> allData) {
		// Records are saved one at a time, so one failure does not stop the rest, and each
		// successful result carries its generated id.
		for (DynamicObject data : allData) {
			Map<String, Object> itemRes;
			try {
				BaseResult<Long> res = saveTaxFile(data);
				itemRes = res.toMap(false);
				itemRes.put("id", res.getData());
			} catch (Exception e) {
				LOGGER.error("Error occurs when saveTaxFile", e);
				itemRes = BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), e.getMessage(), null);
			}
			itemRes.put(TMP_ID, data.getLong(TMP_ID));
			resData.add(itemRes);
		}
	}

	/**
	 * validate and save
	 *
	 * @param resData res data
	 * @param allData all real data
	 */
	public void validateAndSave(List<Map<String, Object>> resData, List<DynamicObject> allData) {
		OperateOption option = OperateOption.create();
		option.setVariableValue("src", "API");
		OperationResult opRes = OperationServiceHelper.executeOperate("save", "itc_taxfile",
				allData.toArray(new DynamicObject[0]), option);
		List<IOperateInfo> errorOrValidateInfo = opRes.getAllErrorOrValidateInfo();
		// With no errors or validate info, every record is reported as saved, taking its id from
		// successPkIds at the same position.
		if (errorOrValidateInfo.isEmpty()) {
			List<Object> successPkIds = opRes.getSuccessPkIds();
			for (int i = 0; i < allData.size(); i++) {
				Map<String, Object> itemRes = BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), null,
						null);
				itemRes.put("id", successPkIds.get(i));
				itemRes.put(TMP_ID, allData.get(i).getLong(TMP_ID));
				resData.add(itemRes);
			}
		} else {
			// Once any record fails, every record is reported as an error; rows with no message of
			// their own get a null message.
			Map<Integer, StringBuilder> messageMap = new HashMap<>(errorOrValidateInfo.size());
			String fieldTipsSplit = ResManager.loadKDString("，", "SalaryFileTaxAddNewPlugin_7", SIT_ITC_M_SERVICE);

			for (IOperateInfo info : errorOrValidateInfo) {
				OperateErrorInfo errorInfo = (OperateErrorInfo) info;
				// Messages are grouped by the row index of the error info, so several errors on
				// one record end up in one string.
				StringBuilder messageBuilder = messageMap.computeIfAbsent(errorInfo.getRowIndex(), v -> new StringBuilder());
				messageBuilder.append(errorInfo.getMessage()).append(fieldTipsSplit);
			}
			for (int i = 0; i < allData.size(); i++) {
				StringBuilder message = messageMap.get(i);
				Map<String, Object> itemRes = BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(),
						message == null ? null : message.toString(), null);
				itemRes.put(TMP_ID, allData.get(i).getLong(TMP_ID));
				resData.add(itemRes);
			}
		}
	}

	/**
	 * save tax file
	 *
	 * @param data tax file data
	 * @return result
	 */
	private BaseResult<Long> saveTaxFile(DynamicObject data) {
		long id = data.getLong("id");
		// tx begin
		TXHandle txHandle = TX.required();
		BaseResult<Long> result = BaseResult.success(null);
		try {
			// An id of 0 marks a new record, which gets a freshly generated itc_taxfile id; a
			// caller-supplied id is kept.
			if (id == 0) {
				id = ORM.create().genLongId("itc_taxfile");
			}
			result.setData(id);
			data.set("id", id);
			// masterid is set to the same value as id.
			data.set("masterid", id);
			// The number comes from the itc_taxfile code rule, evaluated against the record and
			// the current request's org id.
			data.set("number", CodeRuleServiceHelper.getNumber("itc_taxfile", data,
					String.valueOf(RequestContext.get().getOrgId())));
			TaxFileServiceHelper.setOtherField(data, "save");
			HRBaseServiceHelper taxFileServiceHelper = new HRBaseServiceHelper("itc_taxfile");
			taxFileServiceHelper.saveOne(data);
		} catch (Exception e) {
			LOGGER.error("Error occurs when save tax file", e);
			result.setSuccess(false);
			result.setStatus(ResultStatusEnum.ERROR.getCode());
			String message = e.getMessage();
			// For example, a 300-character exception message is cut to its first 255 characters.
			if (message != null && message.length() > MESSAGE_MAX_LENGTH) {
				message = message.substring(0, MESSAGE_MAX_LENGTH);
			}
			result.setMessage(message);
			// Rollback is marked only on failure; the finally block closes the handle in both
			// cases.
			txHandle.markRollback();
		} finally {
			txHandle.close();
		}

		return result;
	}

	/**
	 * package data
	 *
	 * @param data data
	 * @return dy
	 */
	private DynamicObject packageData(Map<String, Object> data,
									  Map<String, Map<Long, DynamicObject>> baseDataMapMap) {
		HRBaseServiceHelper taxFileHelper = new HRBaseServiceHelper("itc_taxfile");
		// Must run before bsled is read below, which casts it to Date; this step rewrites the date
		// fields in the caller's map as Date or null.
		convertDate(data, "starttaxdate", "bsed", "bsled");
		DynamicObject result = taxFileHelper.generateEmptyDynamicObject();

		// An id with no matching preloaded object, or a missing id, sets the reference to null.
		result.set("person", loadBaseData(baseDataMapMap, "person", MapUtils.getLong(data, "person")));
		result.set("org", loadBaseData(baseDataMapMap, "org", MapUtils.getLong(data, "org")));
		result.set("taxregion", loadBaseData(baseDataMapMap, "taxregion", MapUtils.getLong(data, "taxregion")));
		result.set("depcytype", loadBaseData(baseDataMapMap, "depcytype", MapUtils.getLong(data, "depcytype")));
		result.set("adminorg", loadBaseData(baseDataMapMap, "adminorg", MapUtils.getLong(data, "adminorg")));
		result.set("attachadminorg", loadBaseData(baseDataMapMap, "attachadminorg", MapUtils.getLong(data, "attachadminorg")));
		result.set("empgroup", loadBaseData(baseDataMapMap, "empgroup", MapUtils.getLong(data, "empgroup")));
		result.set("taxunit", loadBaseData(baseDataMapMap, "taxunit", MapUtils.getLong(data, "taxunit")));
		result.set("admindivision", loadBaseData(baseDataMapMap, "admindivision", MapUtils.getLong(data, "admindivision")));

		result.set("starttaxdate", data.get("starttaxdate"));
		result.set("bsed", data.get("bsed"));
		result.set("bsled", data.get("bsled"));
		result.set("isescrowstaff", data.get("isescrowstaff"));

		result.set("createtime", data.get("createtime"));
		result.set("modifytime", data.get("modifytime"));
		result.set("creator", data.get("creator"));
		result.set("modifier", data.get("modifier"));
		result.set(TMP_ID, data.get(TMP_ID));

		// Every record built here is enabled.
		result.set("enable", 1);
		// calculate status
		Date expire = (Date) data.get("bsled");
		result.set("status", "A");
		if (expire != null) {
			// get today's date
			LocalDate localDate = Instant.now().atZone(ZoneId.systemDefault()).toLocalDate();
			if (expire.before(java.sql.Date.valueOf(localDate))) {
				result.set("status", "D");
			}
		}
		return result;
	}

	/**
	 * load all base data
	 *
	 * @param dataList data list
	 * @return entity name - id - data
	 */
	private Map<String, Map<Long, DynamicObject>> loadAllBaseData(List<Map<String, Object>> dataList) {
		Map<String, Map<Long, DynamicObject>> result = new HashMap<>(PROP_ENTITY_MAP.size());
		// entity name - id set
		Map<String, Set<Long>> idSetMap = new HashMap<>(dataList.size());
		for (Map.Entry<String, String> entry : PROP_ENTITY_MAP.entrySet()) {
			// The id set is keyed by entity, so attachadminorg's ids join adminorg's in one
			// hbss_adminorg set, and whichever of the two is loaded later loads both.
			Set<Long> ids = idSetMap.computeIfAbsent(entry.getValue(), k -> new HashSet<>());
			for (Map<String, Object> data : dataList) {
				// Ids are collected across all records, so each property makes one load for the
				// whole batch.
				ids.add(MapUtils.getLong(data, entry.getKey()));
			}
			DynamicObject[] dynamicObjects = new HRBaseServiceHelper(entry.getValue())
					.loadDynamicObjectArray(ids.toArray());
			if (dynamicObjects != null) {
				Map<Long, DynamicObject> map = new HashMap<>(dynamicObjects.length);
				// A later property of the same entity replaces this map; its id set is a superset,
				// so no loaded object is lost.
				result.put(entry.getValue(), map);
				for (DynamicObject obj : dynamicObjects) {
					// Objects are keyed by their id, which is the key loadBaseData looks up.
					map.put(obj.getLong("id"), obj);
				}
			}
		}
		return result;
	}

	/**
	 * load single base data
	 *
	 * @param baseDataMapMap entity name - id - data
	 * @param prop           prop
	 * @param id             id
	 * @return base data
	 */
	private Object loadBaseData(Map<String, Map<Long, DynamicObject>> baseDataMapMap, String prop, Long id) {
		// Returns null when the property's entity loaded nothing or the id was not among the
		// loaded objects.
		Map<Long, DynamicObject> dynamicObjectMap = baseDataMapMap.get(PROP_ENTITY_MAP.get(prop));
		if (dynamicObjectMap == null) {
			return null;
		}
		return dynamicObjectMap.get(id);
	}

	/**
	 * convert date string to date
	 *
	 * @param data   data
	 * @param fields fields need to convert
	 */
	private void convertDate(Map<String, Object> data, String... fields) {
		for (String field : fields) {
			Object date = data.get(field);
			Date res = null;
			// Date values pass through unchanged and strings are parsed with
			// KDDateUtils.parseDate.
			if (date instanceof Date) {
				res = (Date) date;
			} else if (date instanceof String) {
				res = KDDateUtils.parseDate((String) date);
			}
			// Any other value, including a missing field, is written back as null.
			data.put(field, res);
		}
	}
}
