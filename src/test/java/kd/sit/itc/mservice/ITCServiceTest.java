/*
 * Exercises ITCService and TaxFileService against the in-memory stubs. Class setup fixes the org
 * and user and stores the base data that item() refers to. Each test builds params with request()
 * and reads the per-item results under "data". Stores and id counters are static and shared by all
 * tests, so generated ids are only compared relative to newId().
 */
package kd.sit.itc.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class ITCServiceTest {
	private final ITCService service = new ITCService();

	@BeforeAll
	static void host() {
		// Runs once before all tests. The stored ids 1001, 100000 and 3001 are the ones that
		// item() and the related-id query test expect.
		RequestContext.get().setOrgId(100000L);
		RequestContext.get().setCurrUserId(7L);
		store("hsas_person", 1001L);
		store("bos_org", 100000L);
		store("hbss_taxunit", 3001L);
	}

	private static void store(String entityName, long id) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
		DynamicObject data = helper.generateEmptyDynamicObject();
		data.set("id", id);
		helper.saveOne(data);
	}

	private static Map<String, Object> item(int tmpid, Long person, Long org) {
		Map<String, Object> item = new HashMap<>();
		// Given as an int, but the tests read it back from results as a Long, so 1 becomes 1L.
		item.put(ITCService.TMP_ID, tmpid);
		item.put("person", person);
		item.put("org", org);
		item.put("taxunit", 3001L);
		return item;
	}

	private static Map<String, Object> request(Integer todoType, Map<String, Object>... items) {
		Map<String, Object> params = new HashMap<>();
		params.put("todoType", todoType);
		params.put("data", new ArrayList<>(Arrays.asList(items)));
		return params;
	}

	private List<Map<String, Object>> call(Integer todoType, Map<String, Object>... items) {
		return (List<Map<String, Object>>) service.saveTaxFile(request(todoType, items)).get("data");
	}

	// ids come from one counter, so a next id one above a former one shows that nothing was saved between
	private static long newId() {
		return ORM.create().genLongId("itc_taxfile");
	}

	private static DynamicObject stored(Object id) {
		// Indexing [0] also fails the test with an exception when no record has that id.
		return new HRBaseServiceHelper("itc_taxfile").loadDynamicObjectArray(new Object[] {id})[0];
	}

	@Test
	void validateOnlyReportsEachItemAndSavesNothing() {
		long before = newId();
		List<Map<String, Object>> res = call(1, item(1, 1001L, 100000L), item(2, null, null));
		assertEquals(true, res.get(0).get("success"));
		assertEquals(1L, res.get(0).get(ITCService.TMP_ID));
		assertEquals(false, res.get(1).get("success"));
		// Both missing required fields are reported in field order, joined by a full-width comma.
		assertEquals("Please fill in person，Please fill in org", res.get(1).get("message"));
		assertEquals(2L, res.get(1).get(ITCService.TMP_ID));
		// A second, fully valid validate-only call shows that even passing items are not saved.
		// With before at 40, an untouched counter gives 41 next, while any save in between would
		// take 41 and give 42.
		call(1, item(1, 1001L, 100000L));
		assertEquals(before + 1, newId());
	}

	@Test
	void saveOnlyStoresEachItemWithNumberAndAuditFields() {
		Map<String, Object> res = call(2, item(1, 1001L, 100000L)).get(0);
		DynamicObject saved = stored(res.get("id"));
		assertEquals(true, res.get("success"));
		// A new tax file is its own master, so masterid equals its id. Its number contains the
		// request org 100000, and creator is the request user 7.
		assertEquals(saved.getLong("id"), saved.getLong("masterid"));
		assertTrue(((String) saved.get("number")).contains("100000"));
		assertEquals(7L, saved.get("creator"));
		assertTrue(saved.get("modifytime") instanceof Date);
	}

	@Test
	void validateAndSaveIsAllOrNothing() {
		List<Map<String, Object>> res = call(3, item(1, 1001L, 100000L), item(2, 1001L, 100000L));
		assertEquals(1001L, stored(res.get(1).get("id")).getDynamicObject("person").getLong("id"));
		long before = newId();
		// Here item 2 fails, so item 1 is reported as unsuccessful with no message even though it
		// is valid. The counter check then shows that neither item was saved.
		res = call(3, item(1, 1001L, 100000L), item(2, null, null));
		assertEquals(false, res.get(0).get("success"));
		assertNull(res.get(0).get("message"));
		assertTrue(((String) res.get(1).get("message")).startsWith("Please fill in person，Please fill in org"));
		assertEquals(before + 1, newId());
	}

	@Test
	void incompleteRequestGetsErrorResult() {
		Map<String, Object> noData = request(1);
		noData.remove("data");
		for (Map<String, Object> params : Arrays.asList(request(null, item(1, 1001L, 100000L)), request(4), noData)) {
			Map<String, Object> res = service.saveTaxFile(params);
			assertEquals(false, res.get("success"));
			assertEquals("ERROR", res.get("status"));
		}
	}

	@Test
	void taxFileServiceSavesAsITCService() {
		// Org is null, so both services must return equal failing results.
		Map<String, Object> params = request(1, item(1, 1001L, null));
		assertEquals(service.saveTaxFile(params), new TaxFileService().saveTaxFile(params));
	}

	@Test
	void queryAllTaxFileRelatedPkIdGivesReferredIds() {
		Object id = call(2, item(1, 1001L, 100000L)).get(0).get("id");
		Map<String, String> expected = new HashMap<>();
		expected.put("person", "1001");
		expected.put("org", "100000");
		expected.put("taxunit", "3001");
		assertEquals(expected, new TaxFileService().queryAllTaxFileRelatedPkId(String.valueOf(id)));
		// An id with no stored tax file gives an empty map, not an exception.
		assertEquals(Collections.emptyMap(), new TaxFileService().queryAllTaxFileRelatedPkId("-5"));
	}

	@Test
	void statusDatesAndUnknownBaseData() {
		// Person 424242 was never stored, and the saved file ends up with no person.
		Map<String, Object> past = item(1, 424242L, 100000L);
		past.put("bsled", "2020-12-31");
		Map<String, Object> today = item(2, 1001L, 100000L);
		today.put("bsled", LocalDate.now().toString());
		Map<String, Object> unparsable = item(3, 1001L, 100000L);
		unparsable.put("bsled", "31.12.2020");
		// Worked cases: bsled 2020-12-31 is in the past, giving status D, and today's date gives
		// A. 31.12.2020 is not yyyy-MM-dd, so bsled stays empty and the status is A.
		List<Map<String, Object>> res = call(2, past, today, unparsable);
		DynamicObject saved = stored(res.get(0).get("id"));
		assertEquals("D", saved.get("status"));
		assertEquals(java.sql.Date.valueOf("2020-12-31").getTime(), ((Date) saved.get("bsled")).getTime());
		assertNull(saved.get("person"));
		assertEquals("A", stored(res.get(1).get("id")).get("status"));
		assertNull(stored(res.get(2).get("id")).get("bsled"));
		assertEquals("A", stored(res.get(2).get("id")).get("status"));
	}
}
