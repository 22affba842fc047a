package galsalio.com.fitnet;

/**
 * One sport to choose: its name, its icon (a drawable id) and whether it is selected.
 */
public class SportsItem {

    private String name;
    private int icon;
    private Boolean selected;

    public SportsItem(String name, int icon, Boolean selected) {
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Boolean getSelected() {
        return selected;
    }
}
