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
		List<List<?>> lists = new ArrayList<>();
		AssetsUtil.getIndustries(app(), false, lists::add);
		AssetsUtil.getCities(app(), lists::add);
		List<Map<String, RecommandReason>> maps = new ArrayList<>();
		new AssetsUtil().getRecommandReasonsMap(app(), maps::add);
		waitFor("replies", () -> lists.size() == 2 && maps.size() == 1);
		assertEquals("招商银行", ((Industry) lists.get(0).get(2)).Name);
		assertEquals("广州", ((City) lists.get(1).get(2)).Name);
		assertEquals("曾有合作经历", maps.get(0).get("4").content);
	}
}
