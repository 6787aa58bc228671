/*
 * A checkbox decides whether inactive accounts appear. OK runs one listing of the órgão's
 * accounts, ordered by code.
 */
package contabil;

import componente.Acesso;
import javax.swing.JCheckBox;

/** Listing of the bank accounts of the órgão (bank, agency, number, resource), optionally also the inactive ones. */
public class DlgContaBancaria extends DlgRelatorioBase {

    private final JCheckBox chkInativas;

    public DlgContaBancaria(Acesso acesso) {
        super(null, acesso, "CONTAS BANCÁRIAS");
        // Added with a null label, only the box's own text.
        chkInativas = adicionar(null, check("Incluir contas inativas", false));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // '-' || NULL is NULL, so COALESCE adds "-digit" only when a digit exists. Unless the box
        // is ticked, ATIVO 'N' is excluded and a null ATIVO counts as active.
        exibirListagem(visualizar, "", "SELECT C.ID_CONTA AS CODIGO, B.NOME AS BANCO, C.AGENCIA || COALESCE('-' || C.DIGITO_AGENCIA, '') AS AGENCIA,"
                + " C.NUMERO || COALESCE('-' || C.DIGITO_CONTA, '') AS NUMERO, C.NOME, C.ID_RECURSO AS RECURSO, C.TIPO_CONTA AS TIPO, C.ATIVO\n"
                + "FROM CONTABIL_CONTA C LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "WHERE C.ID_ORGAO = ?" + (chkInativas.isSelected() ? "" : " AND COALESCE(C.ATIVO, 'S') <> 'N'") + " ORDER BY C.ID_CONTA", Global.Orgao.id);
    }
}
