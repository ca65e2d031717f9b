package kd.sit.itc.mservice;

import java.util.Map;

import kd.sit.itc.business.tax.TaxFileApiServiceHelper;
import kd.sit.itc.business.tax.TaxFileDBHelper;
import kd.sit.itc.mservice.api.ITaxFileService;

/**
 * 个税文件API
 */
public class TaxFileService implements ITaxFileService {
    /**
     * 新增人员个税信息接口
     *
     * @param params 待保存的人员个税信息参数
     * @return 接口返回结果
     */
    @Override
    public Map<String, Object> saveTaxFile(Map<String, Object> params) {
        // Saving is delegated to TaxFileApiServiceHelper unchanged.
        return TaxFileApiServiceHelper.saveTaxFile(params);
    }


    /**
     * 查询接口人员个税信息相关的所有主键表信息
     *
     * @param taxFileId tax file id
     * @return related primary key info
     */
    @Override
    public Map<String, String> queryAllTaxFileRelatedPkId(String taxFileId) {
        // The lookup is delegated to the shared TaxFileDBHelper instance with the id string as
        // given.
        return TaxFileDBHelper.getInstance().queryAllTaxFileRelatedPkId(taxFileId);
    }
}
