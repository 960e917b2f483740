// Stand-in for the maker's JSON library's object factory type (the annotation's default factory).
package com.transsion.json;

public interface JsonObjectFactory {
}
