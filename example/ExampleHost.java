/*
 * Runs service calls on their own. All base data is stored before the first call, so calls can
 * refer to those ids. Each call is found by reflection as a class under kd.sit.itc.mservice.
 */
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Does the host's part: reads a request file, sets the request's org and user, stores the
 * listed base data, then calls each named service method and prints its result as JSON.
 */
public class ExampleHost {
	public static void main(String[] args) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// Jackson reads JSON whole numbers as Integer or Long depending on size, so ids are read
		// through Number.
		Map<String, Object> request = mapper.readValue(new File(args[0]), Map.class);
		RequestContext.get().setOrgId(((Number) request.get("orgId")).longValue());
		RequestContext.get().setCurrUserId(((Number) request.get("userId")).longValue());
		Map<String, List<Number>> basedata = (Map<String, List<Number>>) request.get("basedata");
		for (Map.Entry<String, List<Number>> entry : basedata.entrySet()) {
			HRBaseServiceHelper helper = new HRBaseServiceHelper(entry.getKey());
			for (Number id : entry.getValue()) {
				DynamicObject data = helper.generateEmptyDynamicObject();
				// A stored record holds only its id, which is enough for it to be found by id.
				data.set("id", id.longValue());
				helper.saveOne(data);
			}
		}
		for (Map<String, Object> call : (List<Map<String, Object>>) request.get("calls")) {
			Class<?> service = Class.forName("kd.sit.itc.mservice." + call.get("service"));
			for (Method method : service.getMethods()) {
				// Each public one-parameter method with that name runs on a new instance made by
				// the no-argument constructor, and params are passed as Jackson parsed them.
				if (method.getName().equals(call.get("method")) && method.getParameterCount() == 1) {
					Object result = method.invoke(service.getDeclaredConstructor().newInstance(), call.get("params"));
					System.out.println(mapper.writeValueAsString(result));
				}
			}
		}
	}
}
