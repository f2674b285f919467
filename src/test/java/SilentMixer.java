/*
 * Supplies a single mixer described by INFO, and the mixer and every line it hands out are dynamic
 * proxies. Their methods answer true for boolean, 0 for int and long, INFO for Mixer.Info, a new
 * Clip proxy when a Line is asked for, and null otherwise.
 */
import java.lang.reflect.Proxy;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/** The tests' sound device: clips that play nothing, so the emulator's media players open. */
public class SilentMixer extends MixerProvider {
    static final Mixer.Info INFO = new Mixer.Info("silent", "tests", "", "1") {
    };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        // The requested info is ignored, and each call builds a new proxy.
        return (Mixer) line(Mixer.class);
    }

    static Object line(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            // Line requests return a Clip proxy, so callers can cast the line to Clip.
            return r == boolean.class ? (Object) true : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
                    : r == Line.class ? line(Clip.class) : r == Mixer.Info.class ? INFO : null;
        });
    }
}
