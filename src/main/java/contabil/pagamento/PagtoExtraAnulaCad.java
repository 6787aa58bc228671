/*
 * Records the reversal of a payment on an expense commitment of ficha type 'E', saved as a
 * CONTABIL_PAGAMENTO row with ANULACAO 'S' and a negative value. Typing the commitment number, and
 * a sub-number when one exists, runs selecionarEmpenho. It fills the supplier, ficha, account, net
 * paid amount and a suggested full reversal into the form, and sets id_regempenho, id_ficha and
 * idPagAnulado, which later steps read. salvar validates the form, camposExtrasInserir and
 * camposExtrasSalvar supply columns the form has no field for, and aposInserir or aposAlterar post
 * the accounting entry through Contabilizacao. aposInserir reads the id_pagto that
 * camposExtrasInserir generates, so that order is required. The flags iniciando and mudando_valor
 * keep lookups and combo echoes quiet while fields are being filled in code.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Contabilizacao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PagtoExtraAnulaCad extends ModeloCadastro
{
    private Acesso acesso;
    // Chave do registro ou null para modo inserção
    private String[] chave_valor;
    /**
     * Set to true by the "Salvar & Novo" button and to false by "Salvar & Fechar", just before
     * aplicar() runs.
     */
    private boolean _novoRegistro;
    private Callback callback;
    /**
     * While true, txtContaActionPerformed does not copy the combo selection into txtCodConta, so
     * fields filled in code do not echo back into the account code field.
     */
    private boolean mudando_valor = false;
    /**
     * True until the constructor has filled the form; selecionarFicha returns at once while it is
     * set, so clearing or loading fields during construction runs no ficha query.
     */
    private boolean iniciando = true;
    private Container containerMenu;
    
    /**
     * Set only by selecionarFicha from F.ID_EXTRA when a ficha row is found; getId_regplano and
     * both accounting entries read it.
     */
    private int id_ficha; // id_extra
    /**
     * Result of isSubEmpenho for the current number; when true the sub-number field is shown and a
     * sub-commitment has to be chosen.
     */
    private boolean subempenho;
    /**
     * Internal key of the selected commitment row, set by selecionarEmpenho; the sum queries, the
     * ID_REGEMPENHO column and the insertion entry all use it.
     */
    private int id_regempenho;
    /**
     * New payment key drawn from GEN_PAGAMENTO in camposExtrasInserir and reused as id_lancto in
     * aposInserir.
     */
    private int id_pagto;
    /**
     * Account of the first payment row found for the commitment, shown in labConta; the account
     * that is saved and posted comes from the combo instead.
     */
    private int id_conta;
    /**
     * Bank history text built by selecionarEmpenho on insertion and handed to the accounting entry
     * by aposInserir.
     */
    private String historico_banco;
        
    /**
     * ID_PAGTO of the first payment row joined to the commitment; camposExtrasSalvar writes it to
     * ID_ANULACAO.
     */
    private String idPagAnulado;
    /**
     * Negative value of the record as it was when opened for editing; salvar adds it back when it
     * checks the reversal limit.
     */
    private double vl_anterior;
    
    
    /**
     * Supplier of the selected commitment, passed to the accounting entry on insertion.
     */
    private int id_fornecedor;
    /**
     * Commitment amount (E.VALOR) of the last commitment found.
     */
    private double valorEmpenhoExtra;
    /**
     * Net sum of all payment values of the commitment, reversals included; shown in txtPago, used
     * to suggest the value and used as the limit in salvar.
     */
    private double valorEmpenhoExtraPago;
    
    public void setMenuContainer(Container container)
    {
        containerMenu = container;
    }
    /**
     * Builds the form for the key in chave_valor. With no key it opens empty for a new reversal;
     * otherwise it loads the record, reloads its commitment and locks the commitment number.
     */
    public PagtoExtraAnulaCad(Acesso acesso, String[] chave_valor)
    {
        // The base class gets table CONTABIL_PAGAMENTO with key column ID_PAGTO, and the key array
        // decides between insert and edit mode.
        super(acesso, "CONTABIL_PAGAMENTO", new String[] { "ID_PAGTO" }, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // initComponents must come first, because setRoot, preencherCombos and every step below
        // use the components it creates.
        initComponents();
        setRoot(pnlCorpo);

        // The account combo is filled before the record is cleared or loaded.
        preencherCombos();
        
        if (isInsercao())
        {
            // This runs while iniciando is still true, so selecionarFicha stays inert during the
            // clearing.
            Util.limparCampos(pnlCorpo);
            // Sub-number 0 stands for the main commitment; the field stays hidden until a number
            // that has sub-commitments is typed.
            txtSub.setText("0");
            
            // Inicializar com a última data existente no banco para o órgão atual
            txtData.setText(getUltimaData());
            
            // From here on selecionarFicha runs its query when it is called.
            iniciando = false;
            
            txtSub.setVisible(false);
            labSub.setVisible(false);
            txtPago.setVisible(true);
            lblVlPago.setVisible(true);
        }
        else
        {
            // mudando_valor stops the combo action from overwriting txtCodConta while
            // inserirValoresCampos fills the fields.
            mudando_valor = true;
            inserirValoresCampos();
            mudando_valor = false;
            
            // Cleared before preencherEmpenho, so that the selecionarFicha call inside
            // selecionarEmpenho really loads the ficha and sets id_ficha.
            iniciando = false;
            
            preencherEmpenho();
            
            // Number and sub-number are locked in edit mode, because they identify the commitment
            // the stored reversal belongs to.
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            
            txtSub.setEditable(false);
            txtSub.setFocusable(false);
            
            // Kept so that salvar can give this record's own amount back to the limit; for
            // example, a stored -200,00 frees 200,00.
            vl_anterior = Util.parseBrStrToDouble(txtValor.getText());
        }
    }
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }
    // Em caso de alteração
    private void preencherEmpenho() {     

        String sql = "SELECT E.ID_EMPENHO, E.NUMERO FROM CONTABIL_PAGAMENTO P\n" +            
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
                "WHERE ID_PAGTO = "+chave_valor[0];
        Vector v = acesso.getMatrizPura(sql);
                
        // A row is expected here; an empty result makes get(0) throw.
        Object[] l = (Object[])v.get(0);
        
        // These are the same two columns that selecionarEmpenho filters on, so writing them into
        // the fields first lets the lookup find the same commitment.
        txtNumero.setText(Util.extrairStr(l[0]));
        txtSub.setText(Util.extrairStr(l[1]));
        
        
        selecionarEmpenho();
        
    }   
    
    /**
     * Returns the form to insertion state after a successful save: it drops the key, clears fields
     * and ficha labels, hides the sub-number, reopens the number fields and restores the default
     * date.
     */
    private void novoRegistro()
    {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        // iniciando is false by now, so the empty ficha only clears the ficha and supplier labels.
        selecionarFicha("");
        exibirSubempenho(false);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setEditable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtHistorico.setText("");
        // Focus goes back to the number field, where the next reversal starts.
        txtNumero.requestFocus();
        txtData.setText(getUltimaData());       
    }
    
    
    private boolean isPago()
    {
        String sql = "SELECT COUNT(ID_REGEMPENHO) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = "+id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        return (Util.extrairInteiro( ((Object[])v.get(0))[0])>0);
    }
    
    
    /**
     * Accepts the date only when it parses and its month and year equal Global.Competencia; each
     * failure shows its own warning and returns false.
     */
    private boolean isDataValida()
    {
    
        Date data;
        
        try
        {
            data = Util.parseBrStrToDate(txtData.getText());
        }
        catch (Exception e)
        {
            // Se data digitada não válida ocorrerá uma exceção
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção" ,JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        // For example, with Competencia.mes 3, a date in month 4 fails here even when the year
        // matches.
        if ( Util.getMes(data) != Global.Competencia.mes )
        {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente "+ Util.getNomeMes(Global.Competencia.mes)+"!" ,"Atenção" ,JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        if ( Util.getAno(data) != Global.Competencia.ano )
        {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente "+ Global.Competencia.ano +"!" ,"Atenção" ,JOptionPane.WARNING_MESSAGE);
            return false;
        }        
        
        return true;
        
    }    
    /**
     * Validates the form and returns false to block the save. The else-if chain stops at the first
     * rule that fails, so it shows at most one of those warnings.
     */
    public boolean salvar()
    {
            boolean out = true;
            
            
            // inserir comes from the key array given to the constructor and picks which of the two
            // limit checks at the end applies.
            boolean inserir = (chave_valor == null || chave_valor.length == 0);
                
            
            // The order matters: the date is checked before isCaixaAberto, which puts the date
            // into SQL and may offer to open a cash day.
            if(txtNumero.getText().equals("")){
                JOptionPane.showMessageDialog(this, "É necessário informar o n± do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
            else if (!isDataValida()) // Checa se mês e ano da data são os da competência
            {
                out = false;
            }
            else if (!Util.isDate(txtData.getText()))
            {
                JOptionPane.showMessageDialog(this, "É necessário digitar uma data para o empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
            else if (!isCaixaAberto())
            {
                // isCaixaAberto has already asked the user or created the cash day, so false here
                // means the user declined.
                out = false;
            }
            else if ( isInsercao() && Util.parseBrStrToDouble(txtValor.getText())>=0 )
            {
                // Reversals are stored as negative values; txtValorFocusLost already flips
                // positive entries, so in practice this rejects zero.
                JOptionPane.showMessageDialog(this, "O valor do pagamento deve ser menor que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
            else if (txtHistorico.getText().length() == 0)
            {
                JOptionPane.showMessageDialog(this, "É necessário digitar um histórico!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
            else if (txtSub.getText().length() == 0)
            {
                JOptionPane.showMessageDialog(this, "Selecione um sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
            
            else if (txtConta.getSelectedIndex() == -1)
            {
                // getId_conta, called later when the entry is posted, needs a selected account.
                Util.mensagemAlerta("Selecione uma conta!");
                out = false;
            }
            System.out.println(inserir);
            
            
            // These limit checks run even after a rule above has failed, and they return at once.
            // Insertion limit: the reversal made positive may not exceed the net paid amount
            // rounded to two places. For example, paid 500,00 and value -600,00 gives 600 > 500,
            // which blocks the save.
            if(Util.parseBrStrToDouble(txtValor.getText())*-1 > Util.parseBrStrToDouble(Util.formatarDecimal("0.00", valorEmpenhoExtraPago)) && inserir){
                Util.mensagemErro("O valor da anulação não pode ser maior que o valor pago!");
                out = false;
                return out;
            }
            // Edit limit: the net paid amount already contains this record's old value, so
            // vl_anterior*-1 is added back. For example, payments 500,00 and -200,00 net 300,00;
            // editing the -200,00 allows up to 300 + 200 = 500,00.
            if(Util.parseBrStrToDouble(txtValor.getText())*-1 > Util.parseBrStrToDouble(Util.formatarDecimal("0.00", valorEmpenhoExtraPago))+(vl_anterior*-1) && !inserir){
                Util.mensagemErro("O valor da anulação não pode ser maior que o valor pago!");
                out = false;
                return out;
            }
            return out;
            
        
    }
    
    
    private double getVlPago()
    {
        String sql = "SELECT SUM(VL_LIQUIDO) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = "+id_regempenho;
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);        
    }
    
    
    /**
     * Looks up a ficha of type 'E' by ID_EXTRA in the current exercise and órgão, shows its name
     * and stores id_ficha. An empty or unknown ficha clears both the ficha and supplier labels.
     */
    private void selecionarFicha(String ficha)
    {
        // Nothing is queried while the constructor is still filling fields.
        if (iniciando) return;
        
        boolean limpar = ficha == null || ficha.length() == 0;
        if (!limpar)
        {
            String sql = "SELECT F.NOME, T.NOME, F.ID_EXTRA\n" +
                         "FROM CONTABIL_FICHA_EXTRA F\n"+
                         "INNER JOIN CONTABIL_TITULO_EXTRA T ON T.ID_TITULO = F.ID_TITULO\n"+
                         "WHERE F.TIPO_FICHA = 'E' AND F.ID_EXTRA = "+ficha+" AND F.ID_EXERCICIO = "+Global.exercicio+" AND F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            Vector matriz = acesso.getMatrizPura(sql);
            
            if (!matriz.isEmpty())
            {
                Object[] lin = (Object[])matriz.get(0);
                labFicha.setText(lin[0].toString());
                // id_ficha changes only when a row is found, so a failed lookup leaves the
                // previous value in place.
                id_ficha = Util.extrairInteiro(lin[2]);
                
            }
            else
                limpar = true;
        }

        if (limpar)
        {
        	labFicha.setText("");
        	labFornecedor.setText("");
        }
    }        
    
    
    /**
     * Fills labConta with the text built from the account found for id in the current órgão, or
     * empties the label when no account matches.
     */
    private void selecionarConta(int id)
    {
        
        String nome_conta = "";
        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO WHERE C.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND C.ID_CONTA = "+id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
        {
             nome_conta = qry.getString("NOME")+ " "+qry.getString("NOME")+" "+qry.getString("NUMERO");
        }
        labConta.setText(nome_conta);

    }     
    /**
     * Loads every account of the órgão whose ATIVO or CAIXA is 'S', ordered by id. The LEFT JOIN
     * keeps accounts that have no bank row.
     */
    private void preencherConta()
    {
        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "+
                     " WHERE C.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND (C.ATIVO = 'S' OR C.CAIXA = 'S') ORDER BY C.ID_CONTA";
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i=0; i<matriz.size(); i++)
        {
            Object[] lin = (Object[])matriz.get(i);
            // Label is "id - bank name number"; the CampoValor id is the account id text that
            // getId_conta parses and txtContaActionPerformed copies into txtCodConta.
            txtConta.addItem(new CampoValor(lin[0]+" - "+lin[2]+" "+lin[1]+" "+lin[3], 
                                            lin[0].toString()));
        } 
    }  
    
    private void preencherCombos()
    {
        preencherConta();
    }
    
    public void antesInserir()
    {
    
    }
    
    // Retorna o id do regplano referente à ficha atual
    private int getId_regplano()
    {
        String sql = "SELECT FR.ID_REGPLANO FROM CONTABIL_FICHA_EXTRA FR\n" +            
                         "WHERE FR.TIPO_FICHA = 'E' AND FR.ID_EXTRA = " + 
                         id_ficha + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                         " AND FR.ID_EXERCICIO = "+Global.exercicio ;
        
        // Returns -1 when no ficha row matches, for example while id_ficha still holds its initial
        // 0. Query errors come out as RuntimeException.
        try
        {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            
            int id_regplano;
            if ( qry.next () )
                id_regplano = qry.getInt(1);
            else
                id_regplano = -1;
            
            return id_regplano;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }    
    
    /**
     * Requires a selected item: with none, getSelectedItem is null and cv.getId() fails. salvar
     * rejects an empty selection before this point.
     */
    private int getId_conta()
    {
            CampoValor cv = (CampoValor)txtConta.getSelectedItem();
            return Integer.parseInt(cv.getId());
    }
    
    /**
     * Posts the accounting entry for a new reversal from the form values. It reads id_pagto, so
     * camposExtrasInserir must already have generated the key.
     */
    public void aposInserir()
    {
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.data = txtData.getText();
        lancto.id_exercicio = Global.exercicio;
        lancto.id_ficha = id_ficha;
        lancto.id_lancto = id_pagto;
        lancto.id_orgao = Global.Orgao.id;
        // These are the same event codes aposAlterar uses, so both save paths post the same kind
        // of entry.
        lancto.tipo_evento = "PEA";
        lancto.evento = "PGE";
        lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
        // The value goes to the entry negative, as it is stored.
        lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
        lancto.documento = txtDocumento.getText();
        lancto.historico = txtHistorico.getText();
        lancto.historico_banco = this.historico_banco;
        lancto.id_conta = this.getId_conta();
        lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());            
        // id_regplano is -1 when id_ficha matches no ficha.
        lancto.id_regplano = getId_regplano();            
        lancto.id_regempenho = this.id_regempenho;
        lancto.id_fornecedor = this.id_fornecedor;

        try
        {
            Contabilizacao.escriturarPagto_inserir(acesso, lancto);
                        
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Util.erro("Falha no processamento do movimento bancário.", e.getMessage());
        }                
        
    }
    
    /**
     * Runs the same preparation as insertion.
     */
    public void antesAlterar()
    {
        antesInserir();        
    }
    
    /**
     * Checks that a CONTABIL_CAIXA row exists for the exercise, the órgão and the typed date. If
     * none exists, it offers to create one through Global.cadastrarCaixa and then checks again.
     */
    private boolean isCaixaAberto()
    {
        String cond = "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                      " AND DATA = " + Util.parseSqlDate(txtData.getText());

        int qtde = acesso.nItens("CONTABIL_CAIXA", cond);
        if (qtde == 0)
        {
            String opcoes[] = { "Sim", "Não" };
            if (JOptionPane.showOptionDialog(this, "Data referente a um caixa não existente. Deseja abrir um novo caixa?",
                                             "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0])
                == JOptionPane.YES_OPTION)
            {
                Global.cadastrarCaixa(acesso, txtData.getText());
                // Re-checks after creating; if the creation adds no row, the question is asked
                // again.
                return isCaixaAberto();
            }
            else
                return false;
        }
        else
            return true;
    }
    
    /**
     * Posts the accounting entry for an edited reversal, using the current form values and the
     * record key from chave_valor as id_lancto.
     */
    public void aposAlterar()
    {
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.data = txtData.getText();
        lancto.id_exercicio = Global.exercicio;
        lancto.id_ficha = id_ficha;
        // The key is the one passed to the constructor.
        lancto.id_lancto = Integer.parseInt(chave_valor[0]);
        lancto.id_orgao = Global.Orgao.id;
        lancto.tipo_evento = "PEA";
        lancto.evento = "PGE";
        lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
        lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
        lancto.documento = txtDocumento.getText();
        lancto.historico = txtHistorico.getText();
        lancto.id_conta = this.getId_conta();
        lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());            
        lancto.id_regplano = getId_regplano();

        try
        {
            // This is the same posting call used for insertion.
            Contabilizacao.escriturarPagto_inserir(acesso, lancto);
            
                
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Util.erro("Falha no processamento do movimento bancário.", e.getMessage());
        }  
    }                    
    
    /**
     * Supplies the columns of a new row that have no form field: exercise, órgão, a fresh
     * ID_PAGTO, ANULACAO 'S', the commitment key, the competence, VL_LIQUIDO and the account's
     * ID_RECURSO.
     */
    public CampoValor[] camposExtrasInserir()
    {
        CampoValor[] campos = new CampoValor[8];
        campos[0] = new CampoValor(Global.exercicio+"", "ID_EXERCICIO");
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        // Drawing the key here also stores it in id_pagto for aposInserir; each call uses up a new
        // generator value.
        this.id_pagto = Acesso.generator(acesso.getConexao(), "GEN_PAGAMENTO"); 
                          
        campos[2] = new CampoValor(id_pagto+"", "ID_PAGTO");
        
        campos[3] = new CampoValor("S", "ANULACAO");
        // id_regempenho must already come from a successful selecionarEmpenho, or the row points
        // at commitment 0.
        campos[4] = new CampoValor(this.id_regempenho+"", "ID_REGEMPENHO");
                
        campos[5] = new CampoValor(Global.Competencia.getValue()+"", "COMP_CADASTRO");
        double valor = Util.parseBrStrToDouble(txtValor.getText());
        // VL_LIQUIDO gets the same negative amount as VALOR, converted to text by
        // Util.parseSqlToBrFloat.
        campos[6] = new CampoValor(Util.parseSqlToBrFloat(valor), "VL_LIQUIDO");
        // getRecurso parses txtCodConta as an integer, so the field must hold the selected account
        // id.
        campos[7] = new CampoValor(getRecurso(this.txtCodConta.getText()), "ID_RECURSO");

        
        return campos;
    }
    
    /**
     * Adds ID_ANULACAO, the payment this reversal refers to, taken from the last commitment
     * lookup.
     */
    public CampoValor[] camposExtrasSalvar()
    {
        CampoValor[] campos = new CampoValor[1];
        campos[0] = new CampoValor(this.idPagAnulado, "ID_ANULACAO");
        
        return campos;
    }
    
    /**
     * Calls the callback after closing so the caller can react; with no callback set, only the
     * close happens.
     */
    public void fechar()
    {
        super.fechar();
        if (callback != null) callback.acao();           
    }    

    /**
     * Puts the sum of CONTABIL_RETENCAO values for the commitment in this exercise and órgão into
     * txtRetencao, or 0 when the query returns no row.
     */
    private void somarRetencao(double valor)
    {
        String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R "+
                     " WHERE R.ID_REGEMPENHO = "+this.id_regempenho+
                     " AND R.ID_EXERCICIO = "+Global.exercicio+
                     " AND R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
        {
            txtRetencao.setValue(qry.getDouble(1));
            double d = valor - qry.getDouble(1);
        }
        else
            txtRetencao.setValue(0L);

    }
    
    
    private void exibirSubempenho(boolean exibir){
        if(exibir){
            txtSub.setVisible(true);            
            labSub.setVisible(true);
        }
        else{
            txtSub.setVisible(false);            
            labSub.setVisible(false);    
        }
    }
    /**
     * Default date for new reversals: the latest payment date of the órgão in the exercise,
     * converted by Util.parseSqlToBrDate. When the query returns no rows it falls back to 01/01 of
     * the exercise.
     */
    private String getUltimaData()
    {
        String sql = "SELECT MAX(DATA) FROM CONTABIL_PAGAMENTO\n"+
                     "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                     " AND ID_EXERCICIO = "+Global.exercicio;
        
        Vector v = acesso.getMatrizPura(sql);
        
        return v.size()!=0 ? Util.parseSqlToBrDate( ( (Object[])v.get(0) )[0] ) : "01/01/"+Global.exercicio;
    }
    
    /**
     * Reads ID_RECURSO of the account in the current órgão. id is trimmed and parsed, so blank or
     * non-numeric text throws NumberFormatException, and an unknown account makes get(0) throw.
     */
    private String getRecurso(String id)
    {
        String sql = "SELECT ID_RECURSO FROM CONTABIL_CONTA "+                                                         
                      " WHERE ID_CONTA = "+Integer.parseInt(id.trim())+" AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);                          
        Vector qry = acesso.getMatrizPura(sql);
        
        
       return Util.extrairStr(((Object[])qry.get(0))[0]);
   
            
    }

    /**
     * True when the typed number has at least one row with TIPO_DESPESA 'SEE' and NUMERO above 0
     * in this exercise and órgão; the caller then shows the sub-number field.
     */
    private boolean isSubEmpenho()
    {
    
        String cond = "ID_EMPENHO = "+txtNumero.getText()+
                      " AND ID_EXERCICIO = "+Global.exercicio+
                      " AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) +
                      " AND TIPO_DESPESA = 'SEE'"+
                      " AND NUMERO > 0";
    
        int n = acesso.nItens("CONTABIL_EMPENHO", cond);
    
        return n!=0;
    }                                       
    
    
    private double getVlContaDisponivel(int id_conta)
    {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE "+
                     "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                     " AND ID_EXERCICIO = " + Global.exercicio +
                     " AND ESPECIE = 'D' AND ID_CONTA = "+id_conta;

        double vl_deposito = Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
        
         sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE "+
                     "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
                     " AND ID_EXERCICIO = " + Global.exercicio+
                     " AND ESPECIE = 'R' AND ID_CONTA = "+id_conta;
        
        double vl_retirada = Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
                     
     
        return vl_deposito - vl_retirada;
    }        
    
    //Ao digitar o numero do empenho, busca os dados referente a despesa extra

    private boolean selecionarEmpenho()
    {
        // Finds the commitment by number and sub-number among ficha type 'E' rows with
        // TIPO_DESPESA 'EME' or 'SEE'. The LEFT JOIN gives one row per payment, or a single row
        // with null payment columns, and only the first row is read.
        String sql = "SELECT F.NOME, E.ID_EXTRA, NULL, E.ID_REGEMPENHO, P.ID_CONTA, P.VALOR, P.DOCUMENTO, E.ID_FORNECEDOR, \n P.ID_PAGTO, E.VALOR\n"+
                     " FROM CONTABIL_EMPENHO E \n"+
                     " LEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
                     " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"+
                     " WHERE E.TIPO_FICHA = 'E' AND E.ID_EMPENHO = "+txtNumero.getText()+
                     " AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                     " AND E.NUMERO = "+ txtSub.getText()+
                     " AND E.ID_EXERCICIO =  "+Global.exercicio +"\n"+
                     " AND (E.TIPO_DESPESA = 'EME' OR E.TIPO_DESPESA = 'SEE')";
        Vector matriz = acesso.getMatrizPura(sql);
        
        try
        {              
                // false lets the focus handlers warn and reset; no field is changed on this path.
                if(matriz.isEmpty())
                    return false;
                else
                {
                    // Stores subempenho and shows or hides the sub-number field in one step.
                    exibirSubempenho(this.subempenho = isSubEmpenho());
                    
                    // Column map: 0 supplier name, 1 ID_EXTRA, 2 literal NULL, 3 ID_REGEMPENHO, 4
                    // payment account, 5 payment value, 6 document, 7 supplier id, 8 payment id, 9
                    // commitment value.
                    Object[] lin = (Object[])matriz.get(0);
                    
                    
                    // id_regempenho must be set before the paid total and the retention sum below,
                    // since both filter on it.
                    id_regempenho = Util.extrairInteiro(lin[3]);
                    id_fornecedor = Util.extrairInteiro(lin[7]);
                    this.id_conta = Util.extrairInteiro(lin[4]);

        
                    labFornecedor.setText(lin[0].toString());
        
                    // Also sets id_ficha, which getId_regplano needs when the entry is posted.
                    selecionarFicha( lin[1].toString());
                    selecionarConta(id_conta);

                    this.valorEmpenhoExtra = Util.extrairDouble(lin[9]);
                    // Net total over the whole commitment, because valorEspecifico is false.
                    this.valorEmpenhoExtraPago = getValorTotalPagoEmpenho(this.id_regempenho, false);

                    
                    txtPago.setValue(this.valorEmpenhoExtraPago);          

                    // Valor, retenção e histórico só são sugeridos na inserção
                    if (isInsercao())
                    {
                        
                        // Suggests reversing the whole net paid amount; for example, 1.250,00 paid
                        // suggests -1.250,00.
                        txtValor.setValue(this.valorEmpenhoExtraPago*-1);
                        
                        somarRetencao(Util.extrairDouble(lin[2]));
                        
                        // The history combines the document of the first payment with the supplier
                        // name; txtDocumentoFocusLost rebuilds it later when the document is
                        // changed.
                        txtHistorico.setText("ANULACAO PAGTO DOC. "+Util.extrairStr(lin[6])+" "+lin[0].toString());
                        historico_banco = "ANULAÇÃO DE PAGTO EXTRA."+txtNumero.getText()+" "+lin[0].toString();
                    }
                    
                    // Taken from the first joined row, so when the commitment has several
                    // payments, the first row returned is the one referenced.
                    this.idPagAnulado = Util.extrairStr(lin[8]);

                }
            
            return true;
            
        }
        catch (Exception e)
        {
            // Any failure while filling the form becomes an unchecked exception that carries the
            // cause text.
            throw new RuntimeException("Falha ao buscar empenho. "+e);
        }                       
    }
    
    /**
     * Sums P.VALOR of payments in the current órgão and exercise: for a single payment when
     * valorEspecifico is true, or for a whole commitment otherwise. Reversal rows are not filtered
     * out, so their negative values lower the total.
     */
    private double getValorTotalPagoEmpenho(int ID, boolean valorEspecifico)
    {   
        String where = "";
        if(valorEspecifico){
            where = "\nAND P.ID_PAGTO = "+ID;
        }
        else{
            where = "\nAND O.ID_REGEMPENHO = "+ID;
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P \n"+
                     "INNER JOIN CONTABIL_EMPENHO O ON O.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
                     "WHERE O.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+ "\n"+
                     "AND O.ID_EXERCICIO =  "+Global.exercicio+ where;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns 0 when the query yields no row.
        if (!qry.next()) return 0;    
        return qry.getDouble(1);
    }
    
    // Total pago (sem anulações), com sinal invertido
    private double getValorTotalPago(int ID, boolean valorEspecifico)
    {
        String where = "";
        if(valorEspecifico){
            where = "\nAND P.ID_PAGTO = "+ID;
        }
        else{
            where = "\nAND O.ID_REGEMPENHO = "+ID;
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P \n"+
                     "INNER JOIN CONTABIL_EMPENHO O ON O.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
                     "WHERE O.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+ "\n"+
                     "AND O.ID_EXERCICIO =  "+Global.exercicio+ "\n"+
                     "AND P.ANULACAO <> 'S'"+where;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) return 0;    
        return qry.getDouble(1)*(-1);
    }    
    
    /**
     * When Enter is pressed, moves focus to the next component, so Enter acts like Tab in every
     * field that routes its key presses here.
     */
    private void proximoFoco(char tecla)
    {
        if (tecla == '\n')
        {
            Component c = ((Window)getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }    
    /**
     * True when the sub-number is not 0; the text must be an integer, or parseInt throws.
     */
    private boolean isAnulacaoDeSubempenho()
    {
        return Integer.parseInt(txtSub.getText()) != 0;
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        jLabel26 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel27 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtHistorico = new JTextArea();
        jLabel28 = new JLabel();
        txtPago = new EddyNumericField();
        labSub = new JLabel();
        txtSub = new EddyNumericField();
        jPanel1 = new JPanel();
        labFornecedor = new JLabel();
        labFicha = new JLabel();
        labConta = new JLabel();
        jLabel38 = new JLabel();
        txtDocumento = new JTextField();
        jLabel36 = new JLabel();
        txtCodConta = new EddyFormattedTextField();
        txtConta = new JComboBox<>();
        lblVlPago = new JLabel();
        txtRetencao = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Gaining focus on the panel sends it to the number field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel8.setForeground(new Color(0, 153, 204));
        jLabel8.setText("Dados da Anulação de Pagamento Extra");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 646, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(431, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Despesa N°:");

        // Integer-only input, because its text goes straight into the lookup SQL.
        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtNumero.setIntegerOnly(true);
        txtNumero.setName(""); // NOI18N
        // Leaving the number field runs the commitment lookup.
        txtNumero.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtNumeroKeyReleased(evt);
            }
        });

        txtData.setForeground(Color.red);
        txtData.setFont(new Font("Dialog", Font.BOLD, 11));
        // The mask gives day/month/year text; the name DATA is the CONTABIL_PAGAMENTO column that
        // getUltimaData reads.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setForeground(Color.red);
        jLabel16.setText("Data Pagto:");

        jLabel26.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel26.setText("Valor a Anular:");

        txtValor.setFont(new Font("Dialog", Font.BOLD, 11));
        // The name VALOR matches the payment column summed by getValorTotalPagoEmpenho.
        txtValor.setName("VALOR"); // NOI18N
        // Leaving this field forces the amount negative.
        txtValor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });

        jLabel27.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel27.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Courier", Font.PLAIN, 11));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setFocusAccelerator('\t');
        // HISTORICO is capped at 1000 characters by txtHistoricoFocusLost.
        txtHistorico.setName("HISTORICO"); // NOI18N
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel28.setText("Retenção:");

        // The paid amount is display-only; selecionarEmpenho fills it.
        txtPago.setEditable(false);
        txtPago.setBackground(new Color(204, 204, 204));
        txtPago.setFont(new Font("Dialog", Font.BOLD, 11));
        txtPago.setName("");

        labSub.setText("-");

        txtSub.setDecimalFormat("");
        txtSub.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtSub.setIntegerOnly(true);
        txtSub.setName(""); // NOI18N
        // Leaving the sub-number runs the lookup again, now with the chosen sub-commitment.
        txtSub.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSubKeyPressed(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        labFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        labFornecedor.setText("Benefíciario");

        labFicha.setFont(new Font("Dialog", Font.BOLD, 11));
        labFicha.setForeground(new Color(204, 0, 51));
        labFicha.setText("Despesa");

        labConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        labConta.setForeground(new Color(0, 102, 0));
        labConta.setText("..");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labFicha, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(labFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labConta, GroupLayout.PREFERRED_SIZE, 551, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(63, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labFicha)
                .addPreferredGap(LayoutStyle.RELATED, 15, Short.MAX_VALUE)
                .add(labConta)
                .addContainerGap())
        );

        jLabel38.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel38.setText("Documento:");

        txtDocumento.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDocumento.setName("DOCUMENTO"); // NOI18N
        txtDocumento.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocumentoFocusLost(evt);
            }
        });
        txtDocumento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtDocumentoKeyReleased(evt);
            }
        });

        jLabel36.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel36.setText("Conta Bancária:");

        txtCodConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCodConta.setName(""); // NOI18N
        txtCodConta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodContaFocusGained(evt);
            }
        });
        txtCodConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodContaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        txtConta.setBackground(new Color(254, 254, 254));
        txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The name ID_CONTA matches the account column; the items are CampoValor holding account
        // ids.
        txtConta.setName("ID_CONTA"); // NOI18N
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        lblVlPago.setFont(new Font("Dialog", Font.BOLD, 11));
        lblVlPago.setText("Valor Pago: ");

        txtRetencao.setFont(new Font("Dialog", Font.BOLD, 11));
        // The name VL_RETENCAO matches the retention column; somarRetencao fills it.
        txtRetencao.setName("VL_RETENCAO"); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel36)
                            .add(jLabel15)
                            .add(jLabel16)
                            .add(jLabel38)
                            .add(jLabel27)
                            .add(jLabel26))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodConta, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtConta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jScrollPane1)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtData, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(labSub)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtSub, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                                    .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel28)
                                        .add(12, 12, 12)
                                        .add(txtRetencao, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(lblVlPago)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(txtPago, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)))
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(labSub)
                            .add(txtSub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel16)
                            .add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                    .add(jLabel15))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel38)
                    .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel36)
                    .add(txtCodConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel26)
                    .add(jLabel28)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtPago, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblVlPago)
                    .add(txtRetencao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel27)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is loaded from the classpath resource /img/ajuda_16.png.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 646, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(317, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(588, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(15, Short.MAX_VALUE)))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * Forces the typed amount negative, so 150,00 becomes -150,00. Empty text and values that are
     * already zero or negative are left as they are.
     */
    private void txtValorFocusLost(FocusEvent evt)
    {
        
        if ( txtValor.getText().length()==0 ) return;
                
        try
        {
            if ( txtValor.getDoubleValue() > 0 )
                txtValor.setValue( txtValor.getDoubleValue()*-1 );
        }
        catch (ParseException ex)
        {
            // A parse failure is only printed, and the text stays as typed.
            ex.printStackTrace();
        }
    }

    /**
     * Cuts the document to its first 15 characters after every key release.
     */
    private void txtDocumentoKeyReleased(KeyEvent evt)
    {
        if ( txtDocumento.getText().length() > 15 )
            txtDocumento.setText(txtDocumento.getText().substring(0, 15));
        
    }

    private void txtDocumentoKeyPressed(KeyEvent evt)
    {
        proximoFoco( evt.getKeyChar() );
    }

    private void txtDataFocusGained(FocusEvent evt)
    {
        // Selects the whole date so that typing replaces it.
        txtData.selectAll();
    }

    private void txtHistoricoKeyPressed(KeyEvent evt)
    {
        proximoFoco( evt.getKeyChar() ); 
    }

    private void txtDataKeyPressed(KeyEvent evt)
    {
        
        proximoFoco( evt.getKeyChar() );
    }

    private void txtSubKeyPressed(KeyEvent evt)
    {
        proximoFoco( evt.getKeyChar() );
    }

    private void txtNumeroKeyPressed(KeyEvent evt)
    {
        proximoFoco( evt.getKeyChar() );
    }

    /**
     * When the number is edited after a commitment with sub-commitments and the sub-number is
     * empty, hides the sub-number and resets it to 0 so a plain number can be searched again.
     */
    private void txtNumeroKeyReleased(KeyEvent evt)
    {
        if (subempenho && txtSub.getText().length()==0)
        {
            exibirSubempenho(false);
            txtSub.setText("0");

        }
    }

    private void formFocusGained(FocusEvent evt)
    {
        txtNumero.requestFocus();
    }

    /**
     * Runs the lookup only for integer text, using txtSub as the sub-number (0 for a main
     * commitment). A match with sub-commitments opens the sub-number field and moves focus there.
     * A miss warns and resets the number, sub-number, ficha labels and history.
     */
    private void txtNumeroFocusLost(FocusEvent evt)
    {
                
        boolean limpar = false;
        if ( Util.isInteger(txtNumero.getText()) )
        {
            if ( !selecionarEmpenho() )
            {
                JOptionPane.showMessageDialog(this, "Despesa não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
            else
            {
                // The sub-number is blanked so that txtSubFocusLost, not this handler, loads the
                // chosen sub-commitment.
                if(subempenho)
                {
                    exibirSubempenho(true);
                    txtSub.setText("");
                    txtSub.requestFocus();
                    
                }
                
            }
                    
            if (limpar)
            {
                exibirSubempenho(false);
                txtNumero.setText("");
                txtSub.setText("0");
                selecionarFicha("");

                txtNumero.requestFocus();
                txtHistorico.setText("");
            }                        
            
        }                
    }

    /**
     * Reloads the commitment with the typed sub-number. A miss blanks the field, keeps focus there
     * and warns.
     */
    private void txtSubFocusLost(FocusEvent evt)
    {
        
        boolean limpar = false;
        if ( Util.isInteger( txtSub.getText() ) )
        {
        
            if ( !selecionarEmpenho() )
            {
                txtSub.setText("");
                txtSub.requestFocus();
                JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
        }
        
        if (limpar)
        {
            txtSub.setText("");
            txtSub.requestFocus();
            txtValor.setEditable(true);
        }
        else
        {
            // The value stays editable only when no sub-number is typed or it is 0; for example,
            // sub-number 2 locks the suggested amount.
            txtValor.setEditable(txtSub.getText().length() == 0 || !isAnulacaoDeSubempenho());
        }
        
    }

    private void txtHistoricoFocusGained(FocusEvent evt)
    {
        // Scrolls the history into view and selects it so that typing replaces it.
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
        txtHistorico.selectAll();
    }

    /**
     * Saves with aplicar() and, on success, clears the form for another reversal; on failure it
     * shows the last error message if there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt)
    {
        _novoRegistro = true;
        if ( aplicar() )
        {
            novoRegistro();
        }
        else
        {
            if (getUltimaMsgErro() != null) Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }    
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Saves, resets the form and closes it; closing also fires the callback through fechar.
     */
    private void btnSalvarActionPerformed(ActionEvent evt)
    {
        _novoRegistro = false;
        if ( aplicar() )
        {
            novoRegistro();
            fechar();
        }
        else
            if (getUltimaMsgErro() != null) Util.erro("Falha ao salvar.", getUltimaMsgErro());
        
    }

    /**
     * Runs on every key release, but only when the unmasked text has exactly two characters, the
     * day. The day is then followed by the two-digit competence month and Global.exercicio as the
     * year; for example, month 3 gives "03".
     */
    private void txtDataKeyReleased(KeyEvent evt)
    {
        
        // Completar a data automaticamente com a competência atual
        if ( Util.desmascarar("  /  /    ", txtData.getText()).length() == 2 )
            txtData.setText( txtData.getText().substring(0, 2) + 
                             Util.formatar("00", Global.Competencia.mes ) + 
                             Global.exercicio
                           ); 
    }

    /**
     * Rebuilds the history from the document and the supplier label every time the field loses
     * focus, replacing any text typed earlier.
     */
    private void txtDocumentoFocusLost(FocusEvent evt)
    {
        txtHistorico.setText("ANULAÇÃO PAGTO DOC. "+txtDocumento.getText()+" "+labFornecedor.getText());
    }

    private void txtCodContaFocusGained(FocusEvent evt)
    {
        // Scrolls the account code into view when it gains focus.
        pnlCorpo.scrollRectToVisible(txtCodConta.getBounds());
    }

    private void txtCodContaKeyPressed(KeyEvent evt)
    {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Keeps the combo in step with the typed account code: empty text clears the selection,
     * otherwise Util.selecionarItemCombo picks the match. mudando_valor stops the combo action
     * from rewriting the code while the user types; one explicit call afterwards copies the
     * selected id back.
     */
    private void txtCodContaKeyReleased(KeyEvent evt)
    {
        mudando_valor = true;
        String val = txtCodConta.getText();
        if (val.length() == 0)
            txtConta.setSelectedIndex(-1);
        else
            Util.selecionarItemCombo(val, txtConta);
        mudando_valor = false;
        txtContaActionPerformed(null);
    }

    /**
     * Copies the selected account id into txtCodConta, except during a change made in code or when
     * nothing is selected.
     */
    private void txtContaActionPerformed(ActionEvent evt)
    {
        if (!mudando_valor && txtConta.getSelectedItem() != null)
        {
            String val = ((CampoValor)txtConta.getSelectedItem()).getId();
            txtCodConta.setText(val);
        }
    }

    private void txtContaKeyPressed(KeyEvent evt)
    {
        proximoFoco(evt.getKeyChar());
    }

    private void labAjuda1MouseClicked(MouseEvent evt)
    {
    
        // Opens the help page for this screen.
        Util.abrirURL("http://help.example/helpwiki/index.php/Contabilidade/Anulações de Pagamentos Extra Orçamentários");        
        
    }

    private void txtHistoricoFocusLost(FocusEvent evt)
    {
        // Cuts the history to its first 1000 characters when focus leaves.
        if(txtHistorico.getText() != null && txtHistorico.getText().length()>1000){
           txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
        }
    }

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel36;
    private JLabel jLabel38;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JLabel labConta;
    private JLabel labFicha;
    private JLabel labFornecedor;
    private JLabel labSub;
    private JLabel lblVlPago;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtCodConta;
    /**
     * Holds the CampoValor items from preencherConta; getId_conta parses the id of the selected
     * item.
     */
    private JComboBox txtConta;
    private EddyFormattedTextField txtData;
    private JTextField txtDocumento;
    private JTextArea txtHistorico;
    private EddyNumericField txtNumero;
    /**
     * Shows valorEmpenhoExtraPago, the net paid amount of the commitment.
     */
    private EddyNumericField txtPago;
    private EddyNumericField txtRetencao;
    /**
     * Sub-number of the commitment; 0 means the main commitment and is the value used while the
     * field is hidden.
     */
    private EddyNumericField txtSub;
    /**
     * Reversal amount, kept negative by txtValorFocusLost and checked against the paid amount by
     * salvar.
     */
    private EddyNumericField txtValor;
    
}
