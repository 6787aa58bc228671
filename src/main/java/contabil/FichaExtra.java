/*
 * Search list of CONTABIL_FICHA_EXTRA records for the current órgão and exercício, opening each in
 * FichaExtraCad. The protected constructor takes the title and the filter, so subclasses such as
 * FichaRetencao reuse the list with a different condition.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import javax.swing.JPanel;

/**
 * Register of the extra-budget records (CONTABIL_FICHA_EXTRA, TIPO_FICHA 'E') of the órgão and
 * exercício, each opened in FichaExtraCad.
 */
public class FichaExtra extends BuscaCadastro {

    public FichaExtra(Acesso acesso, Callback callback) {
        // The plain list shows only records with TIPO_FICHA 'E'.
        this(acesso, callback, "Fichas Extra-Orçamentárias", "F.TIPO_FICHA = 'E'");
    }

    protected FichaExtra(Acesso acesso, Callback callback, String titulo, String condicao) {
        // The órgão and exercício filter is always appended to the subclass condition, so the
        // condition must be a valid SQL expression that can be followed by AND. The four key
        // columns identify a record across exercício, órgão, number and type.
        super(acesso, callback, titulo, "CONTABIL_FICHA_EXTRA",
                "SELECT F.ID_EXTRA, F.NOME, T.NOME, F.ID_RECURSO, F.ID_EXERCICIO, F.ID_ORGAO, F.TIPO_FICHA FROM CONTABIL_FICHA_EXTRA F\n"
                + "LEFT JOIN CONTABIL_TITULO_EXTRA T ON T.ID_TITULO = F.ID_TITULO",
                condicao + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Ficha", "Nome", "Título", "Recurso"}, new String[]{"F.ID_EXTRA", "F.NOME", "T.NOME", "F.ID_RECURSO"},
                new int[]{4, 12, 12, 12}, new int[]{70, 400, 250, 80}, new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_EXTRA", "TIPO_FICHA"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The chave comes from the key columns in the order given to the constructor. The closing
        // callback is passed on to the form.
        FichaExtraCad cad = new FichaExtraCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
