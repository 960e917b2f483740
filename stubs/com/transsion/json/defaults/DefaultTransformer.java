// Stand-in for the maker's JSON library's value transformer type (TypeHandlerCache keeps them by class).
package com.transsion.json.defaults;

public interface DefaultTransformer {
}
