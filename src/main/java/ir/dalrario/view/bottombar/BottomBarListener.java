package ir.dalrario.view.bottombar;

public interface BottomBarListener {
    /**
     * A tab was selected; menuId is the id of its menu item.
     */
    void onTabSelected(int menuId);
}
