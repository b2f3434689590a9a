/*
 * Menu action hook for opening the castle list, implemented by ZamkiActivity.
 */
package pl.wm.zamkigotyckie;

import pl.wm.mobilneapi.dao.MenuAction;

public interface ZamkiMenuActionsLauncher {

    void showCastles(MenuAction menu);
}
