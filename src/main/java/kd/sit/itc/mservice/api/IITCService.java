package kd.sit.itc.mservice.api;

import java.util.Map;

/**
 * 个税档案服务
 */
public interface IITCService {
	/**
	 * save tax files
	 *
	 * @param params todoType: 1 validates only, 2 saves item by item, 3 validates and saves;
	 *               data: the tax files, each with a tmpid that its result echoes back
	 * @return result with one item result per tax file in data
	 */
	Map<String, Object> saveTaxFile(Map<String, Object> params);
}
