/*
 * Separate SoInfo instance for the test library, so parsing the test library data leaves the
 * normal library data untouched.
 */
package com.zalvidor.shentu.db;

/**
 * 测试服导航库的版本信息, 格式同 SoInfo
 */
public class TestSoInfo extends SoInfo
{
	private static TestSoInfo instance = null;
	
	public static TestSoInfo getInstance()
	{
		if(instance == null)
		{
			instance = new TestSoInfo();
		}
		return instance;
	}
}
