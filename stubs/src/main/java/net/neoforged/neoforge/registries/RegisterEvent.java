// Stand-in for NeoForge's RegisterEvent: fired once on the mod bus; every DeferredRegister makes its entries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * This stub carries no registry key, while NeoForge fires this event once per registry.
 */
public class RegisterEvent extends Event {
}
