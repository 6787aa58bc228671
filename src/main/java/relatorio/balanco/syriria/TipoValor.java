/*
 * Serves as an immutable value key that pairs a month with a field letter. equals and hashCode
 * compare both parts, so it works as a HashMap key, and toString gives the letter followed by the
 * month.
 */
package relatorio.balanco.syriria;

import java.util.Objects;

/**
 * Chave dos totais mensais do demonstrativo da despesa com pessoal: o mês (ou a posição na janela
 * de doze meses) e a letra do campo. O texto é a letra seguida do mês, como "b0" ou "p11", o nome
 * do parâmetro do relatório.
 */
public class TipoValor {

    private final Integer mes;
    private final String campo;

    public TipoValor(Integer mes, String campo) {
        this.mes = mes;
        this.campo = campo;
    }

    public Integer getMes() {
        return mes;
    }

    public String getCampo() {
        return campo;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets two keys with a null mes or a null campo still match each other.
        return o instanceof TipoValor && Objects.equals(mes, ((TipoValor) o).mes) && Objects.equals(campo, ((TipoValor) o).campo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mes, campo);
    }

    @Override
    public String toString() {
        // A null part prints as "null": new TipoValor(null, "b") gives "bnull".
        return campo + mes;
    }
}
