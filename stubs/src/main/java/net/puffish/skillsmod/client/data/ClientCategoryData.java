// Stand-in for Puffish Skills' client category data: one category tab of the skills screen.
package net.puffish.skillsmod.client.data;

public class ClientCategoryData {}
