// Stand-in for Minecraft's EntityRenderState: the per-frame data of an entity to draw, with GeckoLib's ticket data.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

public class EntityRenderState implements GeoRenderState {
	public boolean isInvisible;
	private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

	@Override
	public Map<DataTicket<?>, Object> getGeckolibDataMap() {
		return this.geckolibData;
	}
}
