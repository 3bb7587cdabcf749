// Local stand-in for ADSuyi ads (stubs/): info on a loaded ad (none is ever loaded).
package cn.admobiletop.adsuyi.ad.data;

public class ADSuyiAdInfo {}
