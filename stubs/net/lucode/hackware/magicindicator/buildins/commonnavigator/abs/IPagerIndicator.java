// Stand-in for MagicIndicator's IPagerIndicator: the sliding indicator drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty here; the library's indicator takes scroll and position callbacks.
 */
public interface IPagerIndicator {
}
