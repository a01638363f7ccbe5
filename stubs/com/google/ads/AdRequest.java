// Stands in for the old AdMob SDK's com.google.ads.AdRequest (not served by any registry): no
// request is ever sent.
package com.google.ads;

import java.util.Set;

public class AdRequest {

	public void setKeywords(Set<String> keywords) {
	}
}
