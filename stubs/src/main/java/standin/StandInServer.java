// Stand-in for a Minecraft 1.8 server: one flat world, its players, clock and scheduler, and one plugin.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * The world is flat with its ground at y 64 and its spawn at 0 64 0. Each tick runs the tasks that are
 * due, wears potion effects off, and moves what has a velocity under gravity until it reaches the
 * ground, where a falling block lands. Nothing else of Minecraft's physics is there.
 */
public class StandInServer implements Server, World, BukkitScheduler, PluginManager {
	private static final double GROUND = 64;
	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final List<Entity> entities = new ArrayList<Entity>();
	/** Where falling blocks became blocks, their EntityChangeBlockEvent not cancelled. */
	public final List<Location> blocks = new ArrayList<Location>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastTaskId;
	private long currentTick;
	private JavaPlugin plugin;

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	/** A server whose plugins keep their data under folder/plugins. */
	public StandInServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		HandlerList.unregisterAll();
	}

	/** Loads the plugin jar named first, then reads the console's lines (see input) until the end. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				server.input(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** As a server does: reads plugin.yml, makes the main class in a class loader of its own, registers its commands, enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// The jar's own classes first, even where the host sees them too (as tests do), so that
				// each load starts with fresh static fields.
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		String name = (String) description.get("name");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, commands == null ? Collections.<String>emptySet() : commands.keySet(), new File(folder, "plugins/" + name));
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
		tasks.clear();
	}

	/**
	 * One console line: "op NAME", "tick N", or what a player does: "NAME /command args", "NAME right X Y Z"
	 * or "NAME left X Y Z" (clicks that block with the item in hand), "NAME hold SLOT", "NAME quit".
	 */
	public void input(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("op")) {
			ops.add(words[1]);
		} else if (words[0].equals("tick")) {
			tick(Integer.parseInt(words[1]));
		} else if (words[1].startsWith("/")) {
			command(join(words[0]), line.trim().substring(words[0].length()).trim());
		} else if (words[1].equals("right") || words[1].equals("left")) {
			Location clicked = new Location(this, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			Action action = words[1].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
			callEvent(new PlayerInteractEvent(join(words[0]), action, () -> clicked.clone()));
		} else if (words[1].equals("hold")) {
			join(words[0]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
		} else if (words[1].equals("quit")) {
			callEvent(new PlayerQuitEvent(join(words[0])));
			entities.remove(players.remove(words[0]));
		} else {
			throw new IllegalArgumentException("Unknown input: " + line);
		}
	}

	/** The player of that name, who joins at the spawn if not online. */
	public Player join(String name) {
		Player player = players.get(name);
		if (player == null) {
			// Joining fires no PlayerJoinEvent, unlike on a server.
			player = spawn(getSpawnLocation(), Player.class, name);
			players.put(name, player);
		}
		return player;
	}

	boolean isOp(String name) {
		return ops.contains(name);
	}

	/** A player's command line: PlayerCommandPreprocessEvent first, then, unless cancelled, the command's executor. */
	private void command(Player player, String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
		callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		String[] words = message.substring(1).split(" +");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		// A false return is ignored; a server would then send the command's usage.
		command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			currentTick++;
			for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
				Task task = entry.getValue();
				// A task that an earlier one cancelled this tick does not run.
				if (tasks.get(entry.getKey()) == task && task.next <= currentTick) {
					// A period of 0 means run once; on a server a repeating task given period 0
					// runs every tick.
					if (task.period > 0) {
						task.next += task.period;
					} else {
						tasks.remove(entry.getKey());
					}
					task.runnable.run();
				}
			}
			// Effects wear off only on players here; a server ticks them on every living entity.
			for (Player player : players.values()) {
				StandInEntity.of(player).wearEffects();
			}
			for (Entity entity : new ArrayList<Entity>(entities)) {
				move(entity);
			}
			entities.removeIf(Entity::isDead);
		}
	}

	/** Moves by the velocity, which gravity and drag then change; on the ground it stops, and a falling block lands. */
	private void move(Entity entity) {
		Vector velocity = entity.getVelocity();
		if (entity.isDead() || velocity == null) {
			return;
		}
		Location location = entity.getLocation().add(velocity.getX(), velocity.getY(), velocity.getZ());
		if (location.getY() > GROUND) {
			entity.teleport(location);
			// Minecraft takes the 0.04 off before moving, not after as here, so paths differ
			// slightly.
			entity.setVelocity(new Vector(velocity.getX(), velocity.getY() - 0.04, velocity.getZ()).multiply(0.98));
			return;
		}
		entity.teleport(new Location(this, location.getX(), GROUND, location.getZ()));
		entity.setVelocity(null);
		if (entity instanceof FallingBlock) {
			entity.remove();
			EntityChangeBlockEvent event = new EntityChangeBlockEvent(entity);
			callEvent(event);
			if (!event.isCancelled()) {
				blocks.add(entity.getLocation());
			}
		}
	}

	List<Entity> nearby(Entity center, double x, double y, double z) {
		Location at = center.getLocation();
		List<Entity> near = new ArrayList<Entity>();
		for (Entity entity : entities) {
			Location other = entity.getLocation();
			if (entity != center && !entity.isDead() && Math.abs(other.getX() - at.getX()) <= x && Math.abs(other.getY() - at.getY()) <= y
					&& Math.abs(other.getZ() - at.getZ()) <= z) {
				near.add(entity);
			}
		}
		return near;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		return getName().equals(name) ? this : null;
	}

	public String getName() {
		return "world";
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, GROUND, 0);
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		return spawn(location, type, type.getSimpleName());
	}

	private <T extends Entity> T spawn(Location location, Class<T> type, String name) {
		T entity = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new StandInEntity(this, name, location)));
		entities.add(entity);
		return entity;
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		// Material and data are dropped, so the block's getMaterial gives null.
		return spawn(location, FallingBlock.class);
	}

	public Collection<Entity> getEntitiesByClasses(Class<?>... classes) {
		List<Entity> found = new ArrayList<Entity>();
		for (Entity entity : entities) {
			for (Class<?> type : classes) {
				if (type.isInstance(entity) && !entity.isDead()) {
					found.add(entity);
					break;
				}
			}
		}
		return found;
	}

	/** No client is connected to see or hear it. */
	public void playEffect(Location location, Effect effect, int data) {
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastTaskId, new Task(task, currentTick + delay, period));
		return lastTaskId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Registers each @EventHandler method with the handler list of the event it takes. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found; Bukkit also takes the class's own non-public ones.
		for (Method method : listener.getClass().getMethods()) {
			// Priority and ignoreCancelled are not read; handlers run in the order registered,
			// unlike Bukkit.
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				try {
					((HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null)).register(listener, method);
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(method + " takes no event with a handler list", e);
				}
			}
		}
	}

	public void callEvent(Event event) {
		event.getHandlers().call(event);
	}
}
