// Replacement written for this program: the shared administration register of the monthly fixed expense, also opened by a credit for its line.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Monthly fixed expense (CONTABIL_PREVISAO_DESPESA). Opened by a credit (CreditoCad) with a line,
 * value and month, it lists that line only and a new row starts as an addition of that value.
 */
public class FixacaoDespesaMensal1 extends Previsao {

    private Integer id_ficha;
    private double valor;
    private int mes;

    public FixacaoDespesaMensal1(Frame principal, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String login, String rodape) {
        this(principal instanceof comum.modelo.FrmPrincipal ? ((comum.modelo.FrmPrincipal) principal).callback : null,
                acesso, administrador, id_orgao, id_exercicio, login, rodape, false, null);
    }

    public FixacaoDespesaMensal1(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String login, String rodape,
            boolean lancamentos, String[] chaveCredito) {
        super(acesso, callback, "Fixação da despesa orçamentária", true, id_orgao, id_exercicio);
        preencherGrid();
    }

    public FixacaoDespesaMensal1(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String login, String rodape,
            boolean lancamentos, String[] chaveCredito, int id_ficha, double valor, int mes) {
        super(acesso, callback, "Fixação da despesa orçamentária", true, id_orgao, id_exercicio);
        this.id_ficha = id_ficha;
        this.valor = valor;
        this.mes = mes;
        condicao("ID_FICHA = " + id_ficha);
        preencherGrid();
    }

    @Override
    protected CadastroTabelaCad abrirCadastro(String[] chaveValor) {
        CadastroTabelaCad cad = super.abrirCadastro(chaveValor);
        if (chaveValor == null && id_ficha != null) {
            Util.selecionarItemCombo(id_ficha.toString(), (JComboBox) cad.getCampo("ID_FICHA"));
            Util.selecionarItemCombo(String.valueOf(mes), (JComboBox) cad.getCampo("MES"));
            Util.selecionarItemCombo("A", (JComboBox) cad.getCampo("ESPECIE"));
            ((JTextField) cad.getCampo("VALOR")).setText(Util.parseSqlToBrFloat(valor));
        }
        return cad;
    }
}
