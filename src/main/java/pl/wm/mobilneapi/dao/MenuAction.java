package pl.wm.mobilneapi.dao;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.menus;

/**
 * What a menu row asks for: its name, its action and the ids of its params (comma-separated in
 * the database).
 */
public class MenuAction {

    private final String mName;
    private final String mAction;
    private final long[] mIds;

    public MenuAction(String name, String action, long... ids) {
        mName = name;
        mAction = action;
        mIds = ids;
    }

    public static MenuAction from(menus menu) {
        List<Long> ids = new ArrayList<>();
        if (menu.getParams() != null) {
            for (String param : menu.getParams().split(",")) {
                if (!param.trim().isEmpty()) {
                    ids.add(Long.parseLong(param.trim()));
                }
            }
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return new MenuAction(menu.getName(), menu.getAction(), result);
    }

    public String getName() {
        return mName;
    }

    public String getAction() {
        return mAction;
    }

    /**
     * The param ids; empty when the row has none.
     */
    public long[] getIds() {
        return mIds;
    }
}
