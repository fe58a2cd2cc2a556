/*
 * Carries a major and a minor version number as two shorts.
 */
package com.Player.Source;

final class TLV_V_VersionInfoRequest {
	short versionMajor;		// 主版本号
	short versionMinor;		// 子版本号
}
