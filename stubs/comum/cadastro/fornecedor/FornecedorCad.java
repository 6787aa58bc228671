// Replacement written for this program: the shared administration register: the supplier form, also used alone to register a supplier on the way.
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Util;

import comum.cadastro.CadastroTabelaCad;

import javax.swing.JOptionPane;

/** Supplier form: checks the CPF/CNPJ and, when asked, the PIS/PASEP of a person. */
public class FornecedorCad extends CadastroTabelaCad {

    public interface Callback {

        void acao(int id_fornecedor, String id_orgao);
    }

    private final Callback novoRegistro;

    /** A new supplier, outside the supplier screen; novoRegistro gets the code of the saved supplier. */
    public FornecedorCad(Acesso acesso, String id_orgao, Callback novoRegistro, int competencia, boolean camposComplementares, String login) {
        this(new Fornecedor(acesso, null, id_orgao, camposComplementares), null, novoRegistro);
    }

    FornecedorCad(Fornecedor dono, String[] chaveValor, Callback novoRegistro) {
        super(dono, chaveValor);
        this.novoRegistro = novoRegistro;
    }

    @Override
    public boolean salvar() {
        if (!super.salvar()) {
            return false;
        }
        String doc = Util.desmascarar("./-", getTexto("CPF_CNPJ"));
        boolean cpf = doc.length() == 11;
        if (!(cpf ? Util.cpfValido(doc) : doc.length() == 14 && Util.cnpjValido(doc))) {
            JOptionPane.showMessageDialog(this, "CPF/CNPJ inválido!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        String pis = getTexto("PIS");
        if (cpf && ((Fornecedor) dono).validarPasep && (pis == null || pis.isEmpty())) {
            JOptionPane.showMessageDialog(this, "Informe o PIS/PASEP do credor!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected void aposGravar(String[] chave) {
        super.aposGravar(chave);
        if (novoRegistro != null) {
            novoRegistro.acao(Util.extrairInteiro(chave[0]), chave[1]);
        }
    }
}
