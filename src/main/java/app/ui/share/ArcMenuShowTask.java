package app.ui.share;

final class ArcMenuShowTask implements Runnable {

    final ShareMenu shareMenu;

    ArcMenuShowTask(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void run() {
        // a(boolean) toggles, so only a collapsed menu is switched.
        if (!this.shareMenu.arcMenu.c()) {
            this.shareMenu.arcMenu.a(true);
        }
    }
}
