package androidx.core;

public final class R {
  private R() {
  }

  /**
   * Resource type for an attr resource.
   */
  public static final class attr {
    public static final int alpha = 2130903079;
    
    public static final int font = 2130903203;
    
    public static final int fontProviderAuthority = 2130903205;
    
    public static final int fontProviderCerts = 2130903206;
    
    public static final int fontProviderFetchStrategy = 2130903207;
    
    public static final int fontProviderFetchTimeout = 2130903208;
    
    public static final int fontProviderPackage = 2130903209;
    
    public static final int fontProviderQuery = 2130903210;
    
    public static final int fontStyle = 2130903211;
    
    public static final int fontVariationSettings = 2130903212;
    
    public static final int fontWeight = 2130903213;
    
    public static final int ttcIndex = 2130903489;
    
    private attr() {
    }
  }
  
  /**
   * Resource type for an color resource.
   */
  public static final class color {
    public static final int notification_action_color_filter = 2131034215;
    
    public static final int notification_icon_bg_color = 2131034216;
    
    public static final int ripple_material_light = 2131034242;
    
    public static final int secondary_text_default_material_light = 2131034250;
    
    private color() {
    }
  }
  
  /**
   * Resource type for an drawable resource.
   */
  public static final class drawable {
    public static final int notification_action_background = 2131165397;
    
    public static final int notification_bg = 2131165398;
    
    public static final int notification_bg_low = 2131165399;
    
    public static final int notification_bg_low_normal = 2131165400;
    
    public static final int notification_bg_low_pressed = 2131165401;
    
    public static final int notification_bg_normal = 2131165402;
    
    public static final int notification_bg_normal_pressed = 2131165403;
    
    public static final int notification_icon_background = 2131165404;
    
    public static final int notification_template_icon_bg = 2131165405;
    
    public static final int notification_template_icon_low_bg = 2131165406;
    
    public static final int notification_tile_bg = 2131165407;
    
    public static final int notify_panel_notification_icon_bg = 2131165408;
    
    private drawable() {
    }
  }
  
  /**
   * Resource type for an id resource.
   */
  public static final class id {
    public static final int action_container = 2131230748;
    
    public static final int action_divider = 2131230750;
    
    public static final int action_image = 2131230751;
    
    public static final int action_text = 2131230757;
    
    public static final int actions = 2131230759;
    
    public static final int async = 2131230765;
    
    public static final int blocking = 2131230790;
    
    public static final int chronometer = 2131230908;
    
    public static final int forever = 2131230984;
    
    public static final int icon = 2131230994;
    
    public static final int icon_group = 2131230995;
    
    public static final int info = 2131231005;
    
    public static final int italic = 2131231007;
    
    public static final int line1 = 2131231093;
    
    public static final int line3 = 2131231094;
    
    public static final int normal = 2131231174;
    
    public static final int notification_background = 2131231175;
    
    public static final int notification_main_column = 2131231176;
    
    public static final int notification_main_column_container = 2131231177;
    
    public static final int right_icon = 2131231231;
    
    public static final int right_side = 2131231232;
    
    public static final int tag_transition_group = 2131231325;
    
    public static final int tag_unhandled_key_event_manager = 2131231326;
    
    public static final int tag_unhandled_key_listeners = 2131231327;
    
    public static final int text = 2131231328;
    
    public static final int text2 = 2131231329;
    
    public static final int time = 2131231333;
    
    public static final int title = 2131231335;
    
    private id() {
    }
  }
  
  /**
   * Resource type for an integer resource.
   */
  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131296261;
    
    private integer() {
    }
  }
  
  /**
   * Resource type for an layout resource.
   */
  public static final class layout {
    public static final int notification_action = 2131361961;
    
    public static final int notification_action_tombstone = 2131361962;
    
    public static final int notification_template_custom_big = 2131361969;
    
    public static final int notification_template_icon_group = 2131361970;
    
    public static final int notification_template_part_chronometer = 2131361974;
    
    public static final int notification_template_part_time = 2131361975;
    
    private layout() {
    }
  }
  
  /**
   * Resource type for an dimen resource.
   */
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131099777;
    
    public static final int compat_button_inset_vertical_material = 2131099778;
    
    public static final int compat_button_padding_horizontal_material = 2131099779;
    
    public static final int compat_button_padding_vertical_material = 2131099780;
    
    public static final int compat_control_corner_material = 2131099781;
    
    public static final int compat_notification_large_icon_max_height = 2131099782;
    
    public static final int compat_notification_large_icon_max_width = 2131099783;
    
    public static final int notification_action_icon_size = 2131099858;
    
    public static final int notification_action_text_size = 2131099859;
    
    public static final int notification_big_circle_margin = 2131099860;
    
    public static final int notification_content_margin_start = 2131099861;
    
    public static final int notification_large_icon_height = 2131099862;
    
    public static final int notification_large_icon_width = 2131099863;
    
    public static final int notification_main_column_padding_top = 2131099864;
    
    public static final int notification_media_narrow_margin = 2131099865;
    
    public static final int notification_right_icon_size = 2131099866;
    
    public static final int notification_right_side_padding_top = 2131099867;
    
    public static final int notification_small_icon_background_padding = 2131099868;
    
    public static final int notification_small_icon_size_as_large = 2131099869;
    
    public static final int notification_subtext_size = 2131099870;
    
    public static final int notification_top_pad = 2131099871;
    
    public static final int notification_top_pad_large_text = 2131099872;
    
    private dimen() {
    }
  }
  
  /**
   * Resource type for an style resource.
   */
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131624181;
    
    public static final int TextAppearance_Compat_Notification_Info = 2131624182;
    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624184;
    
    public static final int TextAppearance_Compat_Notification_Time = 2131624187;
    
    public static final int TextAppearance_Compat_Notification_Title = 2131624189;
    
    public static final int Widget_Compat_NotificationActionContainer = 2131624295;
    
    public static final int Widget_Compat_NotificationActionText = 2131624296;
    
    private style() {
    }
  }
  
  /**
   * Resource type for an string resource.
   */
  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131558467;
    
    private string() {
    }
  }
  
  /**
   * Resource type for an styleable resource.
   */
  public static final class styleable {
    public static final int ColorStateListItem_alpha = 2;
    
    public static final int ColorStateListItem_android_alpha = 1;
    
    public static final int ColorStateListItem_android_color = 0;
    
    public static final int FontFamilyFont_android_font = 0;
    
    public static final int FontFamilyFont_android_fontStyle = 2;
    
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    
    public static final int FontFamilyFont_android_fontWeight = 1;
    
    public static final int FontFamilyFont_android_ttcIndex = 3;
    
    public static final int FontFamilyFont_font = 5;
    
    public static final int FontFamilyFont_fontStyle = 6;
    
    public static final int FontFamilyFont_fontVariationSettings = 7;
    
    public static final int FontFamilyFont_fontWeight = 8;
    
    public static final int FontFamilyFont_ttcIndex = 9;
    
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
    
    public static final int GradientColorItem_android_color = 0;
    
    public static final int GradientColorItem_android_offset = 1;
    
    public static final int GradientColor_android_centerColor = 7;
    
    public static final int GradientColor_android_centerX = 3;
    
    public static final int GradientColor_android_centerY = 4;
    
    public static final int GradientColor_android_endColor = 1;
    
    public static final int GradientColor_android_endX = 10;
    
    public static final int GradientColor_android_endY = 11;
    
    public static final int GradientColor_android_gradientRadius = 5;
    
    public static final int GradientColor_android_startColor = 0;
    
    public static final int GradientColor_android_startX = 8;
    
    public static final int GradientColor_android_startY = 9;
    
    public static final int GradientColor_android_tileMode = 6;
    
    public static final int GradientColor_android_type = 2;
    
    /**
     * Attributes that can be used with a ColorStateListItem.
     *
     * @see #ColorStateListItem_android_color
     * @see #ColorStateListItem_android_alpha
     * @see #ColorStateListItem_alpha
     */
    public static final int[] ColorStateListItem = new int[] {16843173,16843551,2130903079};
    
    /**
     * Attributes that can be used with a FontFamilyFont.
     *
     * @see #FontFamilyFont_android_font
     * @see #FontFamilyFont_android_fontWeight
     * @see #FontFamilyFont_android_fontStyle
     * @see #FontFamilyFont_android_ttcIndex
     * @see #FontFamilyFont_android_fontVariationSettings
     * @see #FontFamilyFont_font
     * @see #FontFamilyFont_fontStyle
     * @see #FontFamilyFont_fontVariationSettings
     * @see #FontFamilyFont_fontWeight
     * @see #FontFamilyFont_ttcIndex
     */
    public static final int[] FontFamilyFont = new int[] {16844082,16844083,16844095,16844143,16844144,2130903203,2130903211,2130903212,2130903213,2130903489};
    
    /**
     * Attributes that can be used with a FontFamily.
     *
     * @see #FontFamily_fontProviderAuthority
     * @see #FontFamily_fontProviderCerts
     * @see #FontFamily_fontProviderFetchStrategy
     * @see #FontFamily_fontProviderFetchTimeout
     * @see #FontFamily_fontProviderPackage
     * @see #FontFamily_fontProviderQuery
     */
    public static final int[] FontFamily = new int[] {2130903205,2130903206,2130903207,2130903208,2130903209,2130903210};
    
    /**
     * Attributes that can be used with a GradientColorItem.
     *
     * @see #GradientColorItem_android_color
     * @see #GradientColorItem_android_offset
     */
    public static final int[] GradientColorItem = new int[] {16843173,16844052};
    
    /**
     * Attributes that can be used with a GradientColor.
     *
     * @see #GradientColor_android_startColor
     * @see #GradientColor_android_endColor
     * @see #GradientColor_android_type
     * @see #GradientColor_android_centerX
     * @see #GradientColor_android_centerY
     * @see #GradientColor_android_gradientRadius
     * @see #GradientColor_android_tileMode
     * @see #GradientColor_android_centerColor
     * @see #GradientColor_android_startX
     * @see #GradientColor_android_startY
     * @see #GradientColor_android_endX
     * @see #GradientColor_android_endY
     */
    public static final int[] GradientColor = new int[] {16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
    
    private styleable() {
    }
  }
  
}
