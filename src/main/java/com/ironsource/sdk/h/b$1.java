/*
 * Forwards both callbacks to the wrapped listener; on success it also stores the current time as
 * lastReferencedTime under the item's name.
 */
package com.ironsource.sdk.h;

import com.ironsource.sdk.g.e_2;
import org.json.JSONObject;

public final class b$1 implements com.ironsource.sdk.k.c {
	private b store;
	private com.ironsource.sdk.k.c listener;

	public b$1(b store, com.ironsource.sdk.k.c listener) {
		this.store = store;
		this.listener = listener;
	}

	@Override
	public final void a(c item) {
		this.listener.a(item);
		// The listener has already been called, so any exception while saving the time is printed
		// and the listener never sees it.
		try {
			// record when this entry was last used
			JSONObject json = new JSONObject() {
				{
					this.put("lastReferencedTime", System.currentTimeMillis());
				}
			};
			this.store.d.c(item.getName(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void a(c item, e_2 error) {
		this.listener.a(item, error);
	}
}
