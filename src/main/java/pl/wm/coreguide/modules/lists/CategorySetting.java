package pl.wm.coreguide.modules.lists;

/**
 * Display settings of one list category, keyed by the category id in CoreUtils.getCategorySettings.
 */
public class CategorySetting {

    /**
     * Full address of the category image.
     */
    public String image;

    public CategorySetting(String image) {
        this.image = image;
    }
}
