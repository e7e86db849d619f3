// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package standin;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** An item's meta: everything set on it, compared as a whole. A skull's meta is also a SkullMeta. */
public class StandInItemMeta implements ItemMeta {
	HashMap<Object, Object> values = new HashMap<Object, Object>();

	public static ItemMeta forType(Material type) {
		return type == Material.SKULL_ITEM ? new Skull() : new StandInItemMeta();
	}

	public String getDisplayName() {
		return (String) values.get("name");
	}

	public void setDisplayName(String name) {
		values.put("name", name);
	}

	public void setLore(List<String> lore) {
		values.put("lore", lore);
	}

	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		// ignoreLevelRestriction is ignored; Bukkit refuses a level outside the enchantment's
		// range when it is false.
		return !Integer.valueOf(level).equals(values.put(ench, level));
	}

	@Override
	@SuppressWarnings("unchecked")
	public ItemMeta clone() {
		try {
			StandInItemMeta copy = (StandInItemMeta) super.clone();
			copy.values = (HashMap<Object, Object>) values.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StandInItemMeta && obj.getClass() == getClass() && values.equals(((StandInItemMeta) obj).values);
	}

	static class Skull extends StandInItemMeta implements SkullMeta {
		public boolean setOwner(String owner) {
			values.put("owner", owner);
			return true;
		}
	}
}
