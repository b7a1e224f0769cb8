/**
 * Picks a language index and config file from the microedition.locale property: a prefix of sv
 * gives 2 and da gives 1, while en, any other value or a missing property give 0.
 */
public class LocaleConfig
{

	public LocaleConfig()
	{
	}

	public static final void selectConfigByLocale()
	{
		String s = System.getProperty("microedition.locale");
		if(s == null)
		{
			language = 0;
			ConfigStrings.configPath = "/jj_cfg_EN.cfg";
		} else
		if(s.toLowerCase().startsWith("en"))
		{
			language = 0;
			ConfigStrings.configPath = "/jj_cfg_EN.cfg";
		} else
		if(s.toLowerCase().startsWith("sv"))
		{
			language = 2;
			ConfigStrings.configPath = "/jj_cfg_SE.cfg";
		} else
		if(s.toLowerCase().startsWith("da"))
		{
			language = 1;
			ConfigStrings.configPath = "/jj_cfg_DK.cfg";
		} else
		{
			language = 0;
			ConfigStrings.configPath = "/jj_cfg_EN.cfg";
		}
	}

	public static int language = 0;

}
