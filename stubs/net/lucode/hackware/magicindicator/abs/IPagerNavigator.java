// Stand-in for MagicIndicator's IPagerNavigator: what MagicIndicator forwards page changes to.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also has scroll and detach callbacks.
 */
public interface IPagerNavigator {
    void onPageSelected(int position);

    void onAttachToMagicIndicator();
}
