/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the server-data delegate type.
 * No server answers here, so nothing calls it.
 */
package ru.mail.mrgservice;

public class MRGSServerData {
    public interface MRGSServerDataDelegate {
        void loadServerDataDidFinished(MRGSMap data);
        void loadPromoBannersDidFinished(MRGSMap banners);
    }
}
