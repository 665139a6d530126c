package com.ironsource.sdk.h;

import com.ironsource.sdk.g.e_2;
import org.json.JSONObject;

public final class b$1 implements com.ironsource.sdk.k.c {
	private b b;
	private com.ironsource.sdk.k.c a;

	public b$1(b store, com.ironsource.sdk.k.c listener) {
		this.b = store;
		this.a = listener;
	}

	@Override
	public final void a(c item) {
		// The wrapped listener hears of success before the timestamp write, so a failure to record
		// the time never stops the callback.
		this.a.a(item);
		try {
			// record when this entry was last used
			JSONObject json = new JSONObject() {
				{
					this.put("lastReferencedTime", System.currentTimeMillis());
				}
			};
			// Stores the current time in milliseconds under the item's name.
			this.b.d.c(item.getName(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void a(c item, e_2 error) {
		// Failures are only passed on; no time is recorded for them.
		this.a.a(item, error);
	}
}
