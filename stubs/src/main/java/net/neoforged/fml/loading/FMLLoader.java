// Stand-in for FML and ModLauncher: boots Mixin for the mod's config before any game class loads, starts
// the game, and loads the mod named in META-INF/neoforge.mods.toml.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.stream.Stream;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.LayeredDraw;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

public class FMLLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private static String modId;
    private static String mixinConfig;
    private static IMixinConfig mixins;

    /** The start command: boot, then the game's own start. */
    public static void main(String[] args) throws Exception {
        boot();
        net.minecraft.client.main.Main.main(args);
    }

    /**
     * The toml is read line by line, split at the first equals sign, and sections and arrays are
     * ignored. So it takes the first modId and the last config line and registers that one Mixin
     * config, whereas NeoForge parses the toml and can load several mixin configs.
     */
    public static synchronized void boot() {
        if (modId != null) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource(MODS_TOML).openStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] entry = line.split("=", 2);
                if (entry.length < 2) continue;
                String value = entry[1].trim().replace("\"", "");
                if (entry[0].trim().equals("modId") && modId == null) modId = value;
                if (entry[0].trim().equals("config")) mixinConfig = value;
            }
            MixinBootstrap.init();
            Mixins.addConfiguration(mixinConfig);
            mixins = Mixins.getConfigs().iterator().next().getConfig();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException("Could not boot the mod's mixins", e);
        }
        // Mixins reach game classes through a Java agent that rewrites only classes under
        // net/minecraft/ as they load, rather than through the launcher's transforming class
        // loader.
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return FMLMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    System.err.println("Mixin failed on " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Constructs the mod with its own bus, posts the registration events, then checks its mixins were applied. */
    public static void loadMods(List<KeyMapping> keyMappings, LayeredDraw guiLayers) {
        boot();
        try {
            IEventBus modBus = BusBuilder.builder().build();
            // The mod class needs a public constructor that takes exactly one IEventBus, while
            // NeoForge also accepts constructors with a ModContainer or Dist.
            modClass().getConstructor(IEventBus.class).newInstance(modBus);
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterKeyMappingsEvent(keyMappings));
            modBus.post(new RegisterGuiLayersEvent(guiLayers));
            boolean applied = !mixins.getTargets().isEmpty();
            for (String target : mixins.getTargets()) {
                applied &= Stream.of(Class.forName(target).getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(MixinMerged.class));
            }
            if (!applied) System.err.println("Mixin config " + mixinConfig + " was not applied");
        } catch (Exception e) {
            throw new IllegalStateException("Could not load mod " + modId, e);
        }
    }

    /** The class annotated @Mod(modId) beside the mod's toml, found without loading any other class. */
    private static Class<?> modClass() throws Exception {
        Path root = Path.of(resource(MODS_TOML).toURI()).getParent().getParent();
        String modDescriptor = Type.getDescriptor(Mod.class);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(modDescriptor) && modId.equals(annotation.values.get(1))) {
                        return Class.forName(Type.getObjectType(node.name).getClassName());
                    }
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class in " + root);
    }

    private static URL resource(String name) {
        URL url = FMLLoader.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException("Missing " + name);
        return url;
    }
}
