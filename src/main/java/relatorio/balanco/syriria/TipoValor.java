package relatorio.balanco.syriria;

/**
 * Chave dos totais mensais do demonstrativo da despesa com pessoal: o mês (ou a posição na janela
 * de doze meses) e a letra do campo. O texto é a letra seguida do mês, como "b0" ou "p11", o nome
 * do parâmetro do relatório. Cada chave é uma entrada própria: duas chaves do mesmo mês e campo
 * ficam separadas, e o relatório as soma pelo texto.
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
    public String toString() {
        return campo + mes;
    }
}
