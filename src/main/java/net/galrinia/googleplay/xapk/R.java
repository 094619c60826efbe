package net.galrinia.googleplay.xapk;

public final class R {

  private R() {}

  public static final class drawable {

    public static int gpsdk_14_000 = 0x7f070178;

    public static int gpsdk_14_002 = 0x7f07017f;

    public static int gpsdk_14_002a = 0x7f070180;

    public static int gpsdk_14_002b = 0x7f070181;

    public static int gpsdk_14_002c = 0x7f070182;

    public static int gpsdk_14_215 = 0x7f0701dd;

    public static int ic_launcher = 0x7f0702d6;

    private drawable() {}
  }

  public static final class id {

    public static int dialog_image_msg = 0x7f080091;

    public static int dialog_image_title = 0x7f080092;

    private id() {}
  }

  public static final class layout {

    public static int gpsdk_titleimage_dialog_view = 0x7f0b0045;

    private layout() {}
  }

  public static final class string {

    public static int app_name = 0x7f0f001b;

    private string() {}
  }

  public static final class style {

    public static int AppBaseTheme = 0x7f10000b;

    public static int AppTheme = 0x7f10000c;

    private style() {}
  }
}
