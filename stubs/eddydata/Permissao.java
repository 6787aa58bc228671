/*
 * Replacement written for this program: stands in for the maker's library class eddydata.Permissao,
 * the permission tree of a system: one Item per menu entry, keyed by its path (the menu texts in
 * upper case without accents, words joined by '_', levels by ", ", e.g. "MOVIMENTO, EMPENHO,
 * SUB_EMPENHO"). Each item has actions (a letter, a description and the component it opens);
 * 'S' is plain access.
 */
package eddydata;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Permissao {

    public static class Item {

        private final String caminho;
        private final Map<Character, String> descricoes = new LinkedHashMap<>();
        private final Map<Character, Object> alvos = new LinkedHashMap<>();

        Item(String caminho) {
            this.caminho = caminho;
        }

        public String getCaminho() {
            return caminho;
        }

        /** Registers an action: its letter, its description and the component it opens. */
        public void addAcao(char acao, String descricao, Object alvo) {
            descricoes.put(acao, descricao);
            alvos.put(acao, alvo);
        }

        /** The component the action opens (null when the item has no such action). */
        public Object getAcao(char acao) {
            return alvos.get(acao);
        }

        public Map<Character, String> getAcoes() {
            return descricoes;
        }
    }

    private final Map<String, Item> itens = new LinkedHashMap<>();

    /** The item of the path (created when the menu has no such entry). */
    public Item getItem(String caminho) {
        return itens.computeIfAbsent(caminho, Item::new);
    }

    public List<Item> getItens() {
        return new ArrayList<>(itens.values());
    }

    /** A menu text as a path level: "Sub-Empenho" gives SUB_EMPENHO. */
    public static String nivel(String texto) {
        String s = Normalizer.normalize(texto == null ? "" : texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return s.toUpperCase().replaceAll("[^A-Z0-9]+", "_").replaceAll("^_+|_+$", "");
    }
}
