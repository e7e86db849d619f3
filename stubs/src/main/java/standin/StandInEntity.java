// Stand-in for a Minecraft 1.8 server's entities, behind a proxy of the entity interface that was spawned.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * One entity of any kind. The members with a meaning of their own are worked out in invoke; any other
 * setX keeps its value under X, and getX or isX gives it back.
 */
public class StandInEntity implements InvocationHandler {
	private final StandInServer server;
	private final String name;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final Set<String> metadata = new HashSet<String>();
	/** The ticks each potion effect has left. */
	private final Map<PotionEffectType, Integer> effects = new HashMap<PotionEffectType, Integer>();
	private final StandInInventory inventory = new StandInInventory();
	/** Every message sent to this entity, in order. */
	public final List<String> messages = new ArrayList<String>();
	private Location location;
	private boolean dead;

	StandInEntity(StandInServer server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location.clone();
		// A player's health bar shows 20 points unless it is scaled; primed TNT has an 80-tick fuse unless set.
		properties.put("HealthScale", 20.0);
		properties.put("FuseTicks", 80);
	}

	public static StandInEntity of(Entity entity) {
		return (StandInEntity) Proxy.getInvocationHandler(entity);
	}

	void wearEffects() {
		effects.replaceAll((type, ticks) -> ticks - 1);
		effects.values().removeIf(ticks -> ticks <= 0);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String member = method.getName();
		switch (member) {
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
		case "getName":
			return name;
		case "getWorld":
			return server;
		case "getLocation":
			return location.clone();
		case "getEyeLocation":
			// 1.62 is a standing player's eye height, used here for every kind of entity.
			return location.clone().add(0, 1.62, 0);
		case "teleport":
			location = ((Location) args[0]).clone();
			return true;
		case "getNearbyEntities":
			return server.nearby((Entity) proxy, (Double) args[0], (Double) args[1], (Double) args[2]);
		case "remove":
			dead = true;
			return null;
		case "isDead":
			return dead;
		case "setMetadata":
			metadata.add((String) args[0]);
			return null;
		case "hasMetadata":
			return metadata.contains(args[0]);
		case "sendMessage":
			System.out.println(name + ": " + args[0]);
			messages.add((String) args[0]);
			return null;
		case "hasPermission":
			// Every permission goes to ops only; on a server a permission's default also counts.
			return server.isOp(name);
		case "getInventory":
			return inventory;
		case "getItemInHand":
			return inventory.getItemInHand();
		case "addPotionEffect":
			PotionEffect effect = (PotionEffect) args[0];
			effects.put(effect.getType(), effect.getDuration());
			return true;
		case "hasPotionEffect":
			return effects.containsKey(args[0]);
		}
		if (member.startsWith("set")) {
			properties.put(member.substring(3), args == null ? Boolean.TRUE : args[0]);
			return null;
		}
		return properties.get(member.substring(member.startsWith("is") ? 2 : 3));
	}
}
