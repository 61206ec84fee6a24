// Stand-in for FML's FMLCommonSetupEvent: collects the work mods enqueue; the loader runs it after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * The returned future never completes.
     */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return new CompletableFuture<>();
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
