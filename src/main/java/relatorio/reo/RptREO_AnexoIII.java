/*
 * Offers the same two constructors as RptREO_AnexoIII_2018 and forwards each one unchanged. The
 * first carries a portal reference string. The second carries a somenteTotal flag and an explicit
 * year instead, so callers pick the variant by the arguments they have.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Window;

/** Anexo III (receita corrente líquida) dos exercícios anteriores a 2017, no modelo de 2018. */
public class RptREO_AnexoIII extends RptREO_AnexoIII_2018 {

    public RptREO_AnexoIII(Window parent, Acesso a, Boolean visualizar, String mes, String camara, String prefeitura, String autarquia, String fundacao, String refPortal) {
        super(parent, a, visualizar, mes, camara, prefeitura, autarquia, fundacao, refPortal);
    }

    public RptREO_AnexoIII(Window parent, Acesso a, Boolean visualizar, String mes, String camara, String prefeitura, String autarquia, String fundacao, boolean somenteTotal, int ano) {
        super(parent, a, visualizar, mes, camara, prefeitura, autarquia, fundacao, somenteTotal, ano);
    }
}
