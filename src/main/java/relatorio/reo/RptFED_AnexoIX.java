/*
 * Turns the marked entity types into a list of quoted órgão codes and passes it, with the current
 * exercise, to the annex IX demonstrativo, which produces the report.
 */
package relatorio.reo;

import componente.Acesso;
import contabil.Global;
import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Anexo IX (modelo federal) pelas entidades marcadas (condicao = tipos 'C','P','A','F'): o
 * demonstrativo do anexo IX sobre os órgãos desses tipos.
 */
public class RptFED_AnexoIX extends RptFED_AnexoIX_Demonstrativo {

    public RptFED_AnexoIX(Dialog dlg, Acesso acesso, boolean visualizar, String bimestre, int bim1, int bim2, String camara, String prefeitura, String autarquia, String fundacao, String condicao) {
        super(dlg, acesso, visualizar, bimestre, bim1, bim2, camara, prefeitura, autarquia, fundacao, condicao, Global.exercicio, orgaos(acesso, condicao));
    }

    /** Lista "'010000','020000'" dos órgãos cujo TIPO_ORGAO está entre as entidades marcadas. */
    static String orgaos(Acesso acesso, String tipos) {
        String lista = "";
        Vector<Object[]> v = acesso.getVector("SELECT ID_ORGAO FROM CONTABIL_ORGAO WHERE TIPO_ORGAO IN (" + tipos + ") ORDER BY ID_ORGAO");
        for (Object[] o : v) {
            lista += (lista.isEmpty() ? "'" : ",'") + o[0] + "'";
        }
        return lista.isEmpty() ? "''" : lista;
    }
}
