// Stands in for the old AdMob SDK's com.google.ads.AdRequest (not served by any registry): keeps
// the targeting keywords; no request is ever sent.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	private final Set<String> keywords = new HashSet<String>();

	public void setKeywords(Set<String> keywords) {
		this.keywords.clear();
		this.keywords.addAll(keywords);
	}
}
