/*
 * Checks both kinds of AssetsUtil loader. The overloads without a Context read lists bundled with
 * the app and return them at once. Those taking a Context ask the test server, which needs a
 * signed-in user, and hand the list to a callback.
 */
package com.ralratra.util;

import static org.junit.Assert.assertEquals;

import com.ralratra.bcc.AppTestBase;
import com.ralratra.beans.City;
import com.ralratra.beans.Industry;
import com.ralratra.beans.RecommandReason;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetsUtilTest extends AppTestBase {

	@Test
	public void loadersWithoutContextReadBundledLists() {
		List<Industry> industries = AssetsUtil.getIndustries(true);
		assertEquals(6, industries.size());
		assertEquals("医疗健康", industries.get(2).Name);
		List<Industry> banks = AssetsUtil.getIndustries(false);
		assertEquals(10, banks.size());
		assertEquals("民生银行", banks.get(9).Name);
		List<City> cities = AssetsUtil.getCities();
		assertEquals("Chengdu", cities.get(5).EnName);
		assertEquals(4, AssetsUtil.getRecommandReasons().size());
		assertEquals("人脉资源广泛", AssetsUtil.getRecommandReasonsMap().get("3").content);
	}

	@Test
	public void loadersWithContextAskTheService() {
		signIn();
		List<List<Industry>> banks = new ArrayList<>();
		// Each callback adds its result to a list, so the wait below holds once every loader has
		// answered exactly once.
		AssetsUtil.getIndustries(app(), false, banks::add);
		List<List<City>> cities = new ArrayList<>();
		AssetsUtil.getCities(app(), cities::add);
		List<Map<String, RecommandReason>> maps = new ArrayList<>();
		// The Context form of getRecommandReasonsMap is called on an instance, unlike the other
		// loaders.
		new AssetsUtil().getRecommandReasonsMap(app(), maps::add);
		waitFor("replies", () -> banks.size() == 1 && cities.size() == 1 && maps.size() == 1);
		assertEquals("招商银行", banks.get(0).get(2).Name);
		assertEquals("广州", cities.get(0).get(2).Name);
		assertEquals("曾有合作经历", maps.get(0).get("4").content);
	}
}
