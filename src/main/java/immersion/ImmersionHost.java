package immersion;

/** Marker for a host that applies ImmersionBar (ImmersionBarFragment). */
public interface ImmersionHost {
}
