/* Stand-in for the Umeng push SDK's message entity (outside service). */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public Map<String, String> extra = new HashMap<String, String>();
	public String title;
	public String text;
	public int builder_id;
}
