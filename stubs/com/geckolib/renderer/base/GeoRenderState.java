// Stand-in for GeckoLib's GeoRenderState: a render state that carries extra data under DataTickets.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.Map;

public interface GeoRenderState {
	/** The ticket-keyed data of this render state. */
	Map<DataTicket<?>, Object> getGeckolibDataMap();

	default <D> void addGeckolibData(DataTicket<D> ticket, D data) {
		getGeckolibDataMap().put(ticket, data);
	}

	@SuppressWarnings("unchecked")
	default <D> D getGeckolibData(DataTicket<D> ticket) {
		return (D) getGeckolibDataMap().get(ticket);
	}

	default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		D data = getGeckolibData(ticket);
		return data != null ? data : defaultValue;
	}
}
