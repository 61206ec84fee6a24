// Stand-in for Curios' ICurioItem (all behaviour is its defaults).
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}
