package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyImagem;
import componente.HotkeyDialog;
import componente.Util;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DlgParametro extends HotkeyDialog {

    private Cadastro cadastro;
    private Acesso acesso;
    private JCheckBox chkAcordoIsen;
    private JCheckBox chkDesoneracao;
    private JCheckBox chkPermitirCadastroAta;
    private JCheckBox chkUtilizarContratanteFixo;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextAreaConcluDesfavoravel;
    private JTextArea jTextAreaConcluFavoravel;
    private JTextArea jTextAreaRelatDesfavoravel;
    private JTextArea jTextAreaRelatFavoravel;
    private JLabel lblCnpjEFR;
    private JLabel lbliniValid;
    private EddyImagem pnlAssinaturaSecretario;
    private JPanel pnlCorpo;
    private JTextField txtCaminhoBanco;
    private EddyFormattedTextField txtCellResp;
    private JComboBox txtClassTributaria;
    private EddyFormattedTextField txtCnpjEfr;
    private EddyFormattedTextField txtCpfResp;
    private JComboBox txtEFR;
    private JTextField txtEmailResp;
    private EddyFormattedTextField txtFixoResp;
    private JTextField txtNomeResp;

    /**
     * Creates new form DlgParametro
     */
    @SuppressWarnings({"OverridableMethodCalledInConstructor", "NestedAssignment"})
    public DlgParametro(Acesso acesso) {
        super(null, true);
        initComponents();

        if (Global.administrador == true) {
            chkPermitirCadastroAta.setEnabled(true);
        } else {
            chkPermitirCadastroAta.setEnabled(false);
        }
        pnlAssinaturaSecretario.setCentralizar(true);
        pnlAssinaturaSecretario.setEsticar(false);
        this.acesso = acesso;
        // The form is bound to one CONTABIL_PARAMETRO row, keyed by the current exercise and
        // organ. Both key values are passed already formatted for SQL, so the organ id is quoted
        // and the exercise is not.
        cadastro = new Cadastro(acesso, "CONTABIL_PARAMETRO", new String[]{"ID_EXERCICIO", "ID_ORGAO"}, new String[]{Global.exercicio + "", Util.quotarStr(Global.Orgao.id)});
        // If the row is missing, an empty one is inserted first, so that the field loading below
        // and later saves always have a row to work on.
        if (acesso.nItens("CONTABIL_PARAMETRO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) == 0) {
            String sql = "INSERT INTO CONTABIL_PARAMETRO (ID_EXERCICIO, ID_ORGAO) VALUES ("
                    + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ")";
            acesso.executarSQL(sql);
        }
        // The root panel must be set before the checks and field values are loaded.
        cadastro.setRoot(pnlCorpo);
        selecionarChecks();
        cadastro.inserirValoresCampos();
        // These text areas and the attachment path come from Global, not from the bound row.
        jTextAreaRelatFavoravel.setText(Global.parecerAdiantRelatFavoravel);
        jTextAreaConcluFavoravel.setText(Global.parecerAdiantConcluFavoravel);
        jTextAreaRelatDesfavoravel.setText(Global.parecerAdiantRelatDesfavoravel);
        jTextAreaConcluDesfavoravel.setText(Global.parecerAdiantConcluDesfavoravel);
        txtCaminhoBanco.setText(Global.caminhoBdAnexo);
        setLocationRelativeTo(null);

        exibirAssinatura();
        // Both branches build the contractor table and the yes/no options. The only difference is
        // whether tab index 3 is enabled, which follows chkUtilizarContratanteFixo.
        if (chkUtilizarContratanteFixo.isSelected() == false) {
            jTabbedPane1.setEnabledAt(3, false);
            iniciarTabelaContratante();
            preencherSimNao();
        }
        if (chkUtilizarContratanteFixo.isSelected()) {
            jTabbedPane1.setEnabledAt(3, true);
            iniciarTabelaContratante();
            preencherSimNao();
        }

        preencherDirf();
        carregarDratetor();
    }
    
    
      /**
       * Fills the DRATETOR combos, hides the fields that are not used here, and loads the organ's
       * single CONTABIL_DRATETOR row. That row is keyed by organ only, so it is the same for every
       * exercise.
       */
      private void carregarDratetor() {
          
        // Index 0 is a null entry that stands for "nothing selected". Code that walks the items
        // must skip it.
        txtClassTributaria.addItem(null);
        txtClassTributaria.addItem(new CampoValor("Empresa enquadrada no regime de tributação Simples Nacional com tributação previdenciária substituída", "1"));
        txtClassTributaria.addItem(new CampoValor("Empresa enquadrada no regime de tributação Simples Nacional com tributação previdenciária não substituída", "2"));
        txtClassTributaria.addItem(new CampoValor("Empresa enquadrada no regime de tributação Simples Nacional com tributação previdenciária substituída e não substituída", "3"));
        txtClassTributaria.addItem(new CampoValor("MEI - Micro Empreendedor Individual", "4"));
        txtClassTributaria.addItem(new CampoValor("Agroindústria", "6"));
        txtClassTributaria.addItem(new CampoValor("Produtor rural pessoa jurídica", "7"));
        txtClassTributaria.addItem(new CampoValor("Consórcio simplificado de produtores rurais", "8"));
        txtClassTributaria.addItem(new CampoValor("Órgão gestor de mão de obra ? OGMO", "9"));
        txtClassTributaria.addItem(new CampoValor("Entidade sindical a que se refere a Lei 12.023/2009", "10"));
        txtClassTributaria.addItem(new CampoValor("Associação desportiva que mantém clube de futebol profissional", "11"));
        txtClassTributaria.addItem(new CampoValor("Banco, caixa econômica, sociedade de crédito, financiamento e investimento e demais empresas relacionadas no parágrafo 1º do art. 22 da Lei 8.212./91", "13"));
        txtClassTributaria.addItem(new CampoValor("Sindicatos em geral, exceto aquele classificado no código [10]", "14"));
        txtClassTributaria.addItem(new CampoValor("Pessoa física, exceto segurado especial", "21"));
        txtClassTributaria.addItem(new CampoValor("Segurado especial", "22"));
        txtClassTributaria.addItem(new CampoValor("Missão diplomática ou repartição consular de carreira estrangeira", "60"));
        txtClassTributaria.addItem(new CampoValor("Empresa de que trata o Decreto 5.436/2005", "70"));
        txtClassTributaria.addItem(new CampoValor("Entidade beneficente de assistência social isenta de contribuições sociais", "80"));
        txtClassTributaria.addItem(new CampoValor("Administração direta da União, Estados, Distrito Federal e Municípios; Autarquias e fundações públicas", "85"));
        txtClassTributaria.addItem(new CampoValor("Pessoas jurídicas em geral", "99"));
 

        txtEFR.addItem(null);
        txtEFR.addItem(new CampoValor("Sim, sou Ente Federativo Responsável", "S"));
        txtEFR.addItem(new CampoValor("Não sou Ente Federativo Responsável", "N"));
        
        lblCnpjEFR.setVisible(false);
        txtCnpjEfr.setVisible(false);
        chkDesoneracao.setVisible(false);
        chkAcordoIsen.setVisible(false);
        

        ResultSet qry = acesso.getQuery("SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

        try {
            if (qry.next()) {   
              
                lbliniValid.setText("");

                if (qry.getString("CLASSIFICACAO_TRIBUTARIA") != null) {
                    // Starts at 1 so the null entry at index 0 is never cast and dereferenced. The
                    // stored code is matched against each option's id, for example "99" selects
                    // the last option.
                    for (int i = 1; i < txtClassTributaria.getItemCount(); i++) {
                        if (((CampoValor) txtClassTributaria.getItemAt(i)).getId().equals(qry.getString("CLASSIFICACAO_TRIBUTARIA"))) {
                            txtClassTributaria.setSelectedIndex(i);
                            break;
                        }
                    }
                }
                
                if (qry.getString("EFR") != null) {

                    String efr = qry.getString("EFR");

                    // Any stored EFR value other than "S" selects the "N" option.
                    if (efr.equals("S")) {
                        txtEFR.setSelectedItem(new CampoValor("Sim, sou Ente Federativo Responsável", "S"));
                    } else {
                        txtEFR.setSelectedItem(new CampoValor("Não sou Ente Federativo Responsável", "N"));
                    }
                    
                    txtCnpjEfr.setText(qry.getString("CNPJ_EFR"));
                }
               

                txtNomeResp.setText(qry.getString("NOME_CONTATO"));
                txtCpfResp.setText(qry.getString("CPF_CONTATO"));
                txtFixoResp.setText(qry.getString("FONE_CONTATO"));
                txtCellResp.setText(qry.getString("CELL_CONTATO"));
                txtEmailResp.setText(qry.getString("EMAIL_CONTATO"));
                // A stored "1" checks the box. Any other value leaves it unchecked.
                chkDesoneracao.setSelected((qry.getString("DESONERACAO_FOLHA").equals("1") ? true : false));
                chkAcordoIsen.setSelected((qry.getString("ACORDO_INSENCAO_MULTA").equals("1") ? true : false));
                
            } else {
               // If no DRATETOR row exists for the organ, the fields stay at their defaults and an
               // error is shown. Nothing is inserted here.
               Util.erro("Tabela DRATETOR não encontrada no sistema.", new Exception("Falha ao encontrar cadastro inicial da Dratetor"));
            }
        } catch (SQLException ex) {
             Util.erro("Falha ao carregar informações da DRATETOR, não faça alterações nos campos da DRATETOR e entre em contato com um administrador.", ex);
            
        }

    }

    
    /**
     * Checks the DRATETOR fields, writes them to the organ's CONTABIL_DRATETOR row, then refreshes
     * Global.Dratetor. Each failed check ends the else-if chain, so the UPDATE only runs inside the
     * e-mail branch.
     */
    private void salvarDratetor() {

        if (txtClassTributaria.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Classificação tributaria não informada, operação cancelada.");
            return;
        } else if (txtEFR.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Ente federativo responsável não selecionado, operação cancelada.");
            return;
        } else if (txtEFR.getSelectedIndex() > -1 && Util.desmascarar("##.###.###/####-##", txtCnpjEfr.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("CNPJ do Ente Federativo Responsável não informado, operação cancelada.");
            return;
        } else if (txtNomeResp.getText().isEmpty()) {
            Util.mensagemAlerta("Nome do responsável pela DRATETOR não informado, operação cancelada.");
            return;
        } else if (txtCpfResp.getText().isEmpty()) {
            Util.mensagemAlerta("CPF do responsável não informado, operação cancelada.");
            return;
        } else if (txtNomeResp.getText().length() > 60) {
            Util.mensagemAlerta("Nome do responsável pela Dratetor deve conter no máximo 60 caracteres, operação cancelada");
        } else if (Util.cpfValido(txtCpfResp.getText()) == false) {
            Util.mensagemAlerta("CPF do responsável invalido");
        } else if (Util.desmascarar("(##)####-####", txtFixoResp.getText()).trim().isEmpty() && Util.desmascarar("(##)#####-####", txtCellResp.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Um contato de telefone para o responsável é obrigatório, operação cancelada.");
            return;
        } else if (txtEmailResp.getText().indexOf("@") >= 2 && txtEmailResp.getText().substring(txtEmailResp.getText().indexOf("@")).indexOf(".") >= 0) {
             /* Validação dos campos de EFR e seu CNPJ */

            if (((CampoValor) txtEFR.getSelectedItem()).getId().equals("N") && txtCnpjEfr.getText().isEmpty()) { /* Caso não seja Ente Federativo Responsavel o preenchimento do cnpj se torna obrigatório */

                Util.mensagemAlerta("CNPJ do Ente Federativo Responsável não informado, operação cancelada.");
                return;
            } else if (((CampoValor) txtEFR.getSelectedItem()).getId().equals("N") && Util.cnpjValido(txtCnpjEfr.getText()) == false) {
                Util.mensagemAlerta("CNPJ do Ente Federativo Responsável inválido, operação cancelada.");
                return;

            } else if (((CampoValor) txtEFR.getSelectedItem()).getId().equals("S")) {
                // When the organ is itself the EFR, the CNPJ field is cleared, so an empty
                // CNPJ_EFR is saved.
                txtCnpjEfr.setText(""); //se for ente federativo o CNPJ é limpo
            }

            // The option ids are numeric strings, so the code is stored as an unquoted number.
            int classTributaria = Integer.valueOf(((CampoValor) txtClassTributaria.getSelectedItem()).getId());

            // Payroll relief is kept only for classifications 2, 3 and 99. For every other
            // classification it is unchecked here and saved as '0'.
            if (classTributaria != 2 && classTributaria != 3 && classTributaria != 99) {
                chkDesoneracao.setSelected(false);
            }

            // The fine-exemption agreement is kept only for classification 60.
            if (classTributaria != 60) {
                chkAcordoIsen.setSelected(false);
            }

            /* Fim da validação -------------------------------------------------------------------------------------------------------- */
            String update = "UPDATE CONTABIL_DRATETOR SET ";

            update += "\nCLASSIFICACAO_TRIBUTARIA = " + classTributaria;
            update += ",\nNOME_CONTATO = " + Util.quotarStr(txtNomeResp.getText());
            update += ",\nCPF_CONTATO = " + Util.quotarStr(Util.desmascarar("###.###.###-##", txtCpfResp.getText()));
            update += ",\nFONE_CONTATO = " + Util.quotarStr(Util.desmascarar("(##)####-####", txtFixoResp.getText())).trim();
            update += ",\nCELL_CONTATO = " + Util.quotarStr(Util.desmascarar("(##)#####-####", txtCellResp.getText())).trim();
            update += ",\nEMAIL_CONTATO = " + Util.quotarStr(txtEmailResp.getText());
            update += ",\nEFR = " + Util.quotarStr(((CampoValor) txtEFR.getSelectedItem()).getId());
            update += ",\nCNPJ_EFR = " + Util.quotarStr(Util.desmascarar("##.###.###/####-##", txtCnpjEfr.getText())).trim();
            // The char '1' or '0' is appended as a single digit.
            update += ",\nDESONERACAO_FOLHA = " + (chkDesoneracao.isSelected() ? '1' : '0');
            update += ",\nACORDO_INSENCAO_MULTA = " + (chkAcordoIsen.isSelected() ? '1' : '0');
            // The update is filtered by organ only, which matches how the row is read.
            update += "\nWHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            PreparedStatement pstm = acesso.prepareStatement(update);

            try {
                pstm.execute();
                pstm.close();
                // The commit is issued explicitly so the row re-read below sees the saved values.
                acesso.getConexao().commit();

            } catch (SQLException ex) {
                Util.erro("Falha ao salvar Assinatura Secretario", ex);
                return;
            }

            String sql = "SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            // The row is read again so that Global.Dratetor holds the stored, unmasked values and the
            // rest of the program uses them without a new login. If this read fails, the data is
            // already committed, as the error message says.
            ResultSet rs = acesso.getQuery("SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

            try {
                rs.next();
                Global.Dratetor.classificacaoTributaria = rs.getString("CLASSIFICACAO_TRIBUTARIA");
                Global.Dratetor.nomeCttContrib = rs.getString("NOME_CONTATO");
                Global.Dratetor.cpfCttContrib = rs.getString("CPF_CONTATO");
                Global.Dratetor.cellCttContrib = rs.getString("CELL_CONTATO");
                Global.Dratetor.foneCttContrib = rs.getString("FONE_CONTATO");
                Global.Dratetor.emailCttContrib = rs.getString("EMAIL_CONTATO");
                Global.Dratetor.EFR = rs.getString("EFR");
                Global.Dratetor.EFRCnpj = rs.getString("CNPJ_EFR");
                Global.Dratetor.desoneracaoFolha = rs.getString("DESONERACAO_FOLHA");
                Global.Dratetor.acordoIsencaoMulta = rs.getString("ACORDO_INSENCAO_MULTA");

            } catch (SQLException ex) {
                Util.erro("Falha ao carregar parametros para variavel global, dados salvos com sucesso porém necessário relogar no sistema para efetivar.", ex);
                return;
            }

            Util.mensagemInformacao("Dados para EFD-Dratetor salvos com sucesso!");
        } else {
            Util.mensagemAlerta("E-mail do responsável pela Dratetor invalido, operação cancelada.");

        }

    }

}
