/*
 * Hooks REI's recipe transfer into the terminal. The one registered handler accepts only crafting
 * displays shown over a TerminalMenu. It re-lays their inputs into a 3x3 array of templates, and
 * only when the player actually crafts does it send the menu's field_7763 value and nine one-count
 * templates on TERMINAL_FILL. A check that is not an actual craft reports success without sending
 * anything.
 */
package com.elrirel.client.rei;

import com.elrirel.menu.TerminalMenu;
import com.elrirel.network.MechNetworking;

import java.util.Arrays;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.api.common.display.SimpleGridMenuDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_2540;

/** Integrates the ElriRel terminal with REI's recipe auto-fill. */
@Environment(EnvType.CLIENT)
public class ElriRelREIPlugin implements REIClientPlugin {

	@Override
	public void registerTransferHandlers(TransferHandlerRegistry registry) {
		registry.register(new TerminalTransferHandler());
	}

	/**
	 * Sends the layout of a crafting recipe to the server so it can fill the
	 * terminal's crafting grid.
	 */
	@Environment(EnvType.CLIENT)
	private static class TerminalTransferHandler implements TransferHandler {
		@Override
		public Result handle(Context context) {
			if (!(context.getMenu() instanceof TerminalMenu menu)) return Result.createNotApplicable();
			var display = context.getDisplay();
			if (!display.getCategoryIdentifier().equals(BuiltinPlugin.CRAFTING)) return Result.createNotApplicable();

			var inputs = display.getInputEntries();
			// Displays that do not report a grid width are treated as 3 wide.
			int width = display instanceof SimpleGridMenuDisplay grid ? grid.getWidth() : 3;
			// Widths outside 1 to 3 and more than nine inputs cannot fit the 3x3 grid, so they are
			// refused.
			if (width <= 0 || width > 3 || inputs.size() > 9) return Result.createNotApplicable();

			// Re-layout into the fixed 3x3 grid the server-side fill expects.
			class_1799[] templates = new class_1799[9];
			Arrays.fill(templates, class_1799.field_8037);
			for (int i = 0; i < inputs.size(); i++) {
				class_1799 stack = firstItem(inputs.get(i));
				// Example: width 2 and input index 3 give row 1, col 1, dest 4, the centre slot;
				// with width 3 each index maps straight through.
				int row = i / width, col = i % width;
				int dest = row * 3 + col;
				// A narrow recipe can run past three rows; for example width 1 with a fourth input
				// gives dest 9, and the whole transfer is refused.
				if (dest >= 9) return Result.createNotApplicable();
				templates[dest] = stack;
			}

			if (!context.isActuallyCrafting()) return Result.createSuccessful();

			class_2540 buf = PacketByteBufs.create();
			// The server reads the menu's field_7763 value first, then exactly nine stacks in slot
			// order, empty slots included.
			buf.writeInt(menu.field_7763);
			for (class_1799 template : templates) {
				buf.method_10793(template.method_46651(1));
			}
			ClientPlayNetworking.send(MechNetworking.TERMINAL_FILL, buf);
			return Result.createSuccessful();
		}

		/**
		 * Returns the first non-empty item among an ingredient's alternatives, skipping non-item
		 * entry types, or field_8037 when none is found, which leaves that slot empty.
		 */
		private static class_1799 firstItem(EntryIngredient ingredient) {
			for (var stack : ingredient) {
				if (stack.getType() == VanillaEntryTypes.ITEM) {
					class_1799 item = stack.castValue();
					if (!item.method_7960()) return item;
				}
			}
			return class_1799.field_8037;
		}
	}
}
