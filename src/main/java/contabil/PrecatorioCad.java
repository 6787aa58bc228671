/*
 * A Swing form for entering and editing one precatório row in CONTABIL_PRECATORIO, keyed by action
 * number, precatório number and organ id, with a second tab for its suspension indicatives in
 * CONTABIL_PRECATORIO_INDICATIVO. The constructor builds the components, then iniciarCadastro
 * registers the key and internal fields, fills the combos, loads the stored row in edit mode,
 * builds the indicatives grid and loads states and municipalities from the IBGE web API. Saving
 * runs permitirSalvar, copies combo and checkbox choices into internal fields, executes the base
 * class's generated insert or update and, in edit mode, rewrites the indicatives in the same
 * transaction before committing. The grid's buttons and its editor listener share statusGrid,
 * linha and linhaAntiga.
 */
package contabil;

import syriria.contasanuais.precatorios.xml.Precatorio_;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.CampoValor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on ModeloCadastro, which holds the primary key, table name, bound containers, SQL
 * generation and the transaction that every database call in this class uses through
 * getTransacao().
 */
public class PrecatorioCad extends ModeloCadastro {
    
    /**
     * Optional hook run by fechar after the form closes, on save-and-close and on cancel alike;
     * when it is null nothing extra happens.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses the save path in salvarRegistro: insercao for a new key, alteracao for a loaded one,
     * and consulta makes any save fail with an error message.
     */
    private TipoOperacao operacao;
    /**
     * These internal fields hold columns that no named component supplies. salvarRegistro copies
     * the combo and checkbox choices into them before generating SQL, and iniciarCadastro reads
     * them back after preencherCampos to set the combos.
     */
    private CampoValor campoTipo_precatorio;
    private CampoValor campoId_orgao;
    private CampoValor tipoProcesso;
    private CampoValor autoria;
    private CampoValor UF;
    private CampoValor cidadeIBGE;
    private CampoValor enviarDratetor;
    /**
     * Set by the two buscarFornecedor methods: the code of a beneficiary that was found, or null
     * when none was found. txtCodFornecedorFocusLost clears both beneficiary fields when it is
     * null.
     */
    private Integer id_fornecedor;
    private HashMap<String, Precatorio_> map;
    private JTable tblIndicativos;
    private EddyTableModel modelIndicativo;    
    /**
     * Grid mode shared by the buttons and the indSusp editor listener: NAVEGACAO while browsing,
     * INSERCAO or ALTERACAO while row linha is being edited.
     */
    private StatusGrid statusGrid;
    
    /**
     * initComponents must run first because iniciarCadastro uses the components it creates and
     * relies on the listeners it registers, such as the txtTipoProcesso listener that rebuilds
     * indSusp.
     */
    public PrecatorioCad(Acesso acesso, String[] valorChavePrimaria){
        super(acesso);
        this.acesso = acesso;        
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }
    
    /**
     * Altera o foco para o próximo componente da tela
     */
    private void proximoFoco(char tecla){        
        // Pressing Enter gives the key char '\n', whose value 10 equals VK_ENTER, so this compares
        // a character with a key code on purpose; any other key leaves focus where it is.
        if (tecla == KeyEvent.VK_ENTER){
            // Asks the top-level window for its current focus owner and moves focus to the next
            // component in traversal order. This assumes the form sits inside a Window, or the
            // cast fails.
            Component c = ((Window)getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }
    
    @Override
    protected void eventoF3(){
        // The F3 shortcut does what Salvar & Novo does, but only while that button is visible and
        // enabled, so the key cannot trigger a save the button itself would not allow.
        if (btnSalvarNovo.isVisible() && btnSalvarNovo.isEnabled()){
            btnSalvarNovoActionPerformed(null);
        }
    }
    
    @Override
    protected void eventoF5(){
        // F5 cancels only under the same condition as the button, and cancelling only closes the
        // form.
        if (btnCancelar.isVisible() && btnCancelar.isEnabled()){
            btnCancelarActionPerformed(null);
        }
    }

    @Override
    protected void eventoF6(){        
        // F6 saves and closes under the same visible-and-enabled condition as its button.
        if (btnSalvarFechar.isVisible() && btnSalvarFechar.isEnabled()){
            btnSalvarFecharActionPerformed(null);
        }        
    }
    
    private void iniciarCadastro(String[] valorChavePrimaria) {
        // The key column order matters: isUnico reads getValor()[0] as the action number and
        // getValor()[1] as the precatório number.
        super.getChavePrimaria().addCampo("NUM_ACAO", Types.VARCHAR, null);
        super.getChavePrimaria().addCampo("NUM_PRECATORIO", Types.VARCHAR, null);
        super.getChavePrimaria().addCampo("ID_ORGAO", Types.VARCHAR, null);
        super.setTabela("CONTABIL_PRECATORIO");
        // A null key array marks a new record. Otherwise the array holds the stored key values,
        // and preencherCampos below loads the row they select.
        super.setValor(valorChavePrimaria);
        // Each internal field's type must match what salvarRegistro stores in it, e.g. the 1-based
        // type number for TIPO_PRECATORIO and "S" or "N" for EXPORTAR_DRATETOR.
        this.campoTipo_precatorio = super.addCampoInterno("TIPO_PRECATORIO", Types.INTEGER, null);
        this.campoId_orgao = super.addCampoInterno("ID_ORGAO", Types.VARCHAR, null);
        this.cidadeIBGE = super.addCampoInterno("CIDADE_IBGE", Types.INTEGER, null);
        this.UF = super.addCampoInterno("UF", Types.VARCHAR, null);
        this.enviarDratetor = super.addCampoInterno("EXPORTAR_DRATETOR", Types.VARCHAR, null);
        this.tipoProcesso = super.addCampoInterno("TIPO_PROCESSO", Types.INTEGER, null);
        this.autoria = super.addCampoInterno("AUTORIA", Types.INTEGER, null);        
        // Registers pnlCentro so the base class can fill and read the components that carry a
        // column name through setName, such as NUM_ACAO or VL_ORIGINAL.
        super.addContainer(pnlCentro);                                                
        // The combos are filled before any stored value is applied, because the setSelectedIndex
        // calls below need the items to exist already.
        preencherCombos();
        if (valorChavePrimaria == null) {
            this.operacao = TipoOperacao.insercao;
            // A new record starts in the logged-in exercise; in edit mode the stored ID_EXERCICIO
            // value is loaded instead.
            txtExercicio.setText(String.valueOf(Global.exercicio));
        } else {
            this.operacao = TipoOperacao.alteracao;            
            // Loads the stored row into the bound components and the internal fields. Everything
            // below reads the internal field values it sets.
            super.preencherCampos(true);                                              
            // The combo index is zero-based and the stored type is 1-based, so a stored 3 selects
            // index 2, the third entry; salvarRegistro stores index + 1 when saving.
            txtTipo.setSelectedIndex(((Integer)this.campoTipo_precatorio.getValor())-1);
            if (this.tipoProcesso.getValor() == null){
                // A record without a process type gets a blank entry appended and selected. Adding
                // it at the end keeps the indices of Administrativo (0) and Judicial (1)
                // unchanged.
                txtTipoProcesso.addItem(null);
                txtTipoProcesso.setSelectedItem(null);
            }else{
                // Selecting the stored type fires the combo's action listener, which calls
                // preencherCombos and loads indSusp with that type's codes. This has to happen
                // before preencherGridIndicadores matches stored indicatives against indSusp.
                txtTipoProcesso.setSelectedIndex(((Integer)this.tipoProcesso.getValor())-1);
            }
            if (this.autoria.getValor() == null){
                txtAutoria.addItem(null);
                txtAutoria.setSelectedItem(null);
            }else{
                txtAutoria.setSelectedIndex(((Integer)this.autoria.getValor())-1);
            }
            // The checkbox is ticked only when the stored value is exactly "S"; a null value or
            // any other text leaves it unticked.
            chkDratetor.setSelected(this.enviarDratetor!=null && this.enviarDratetor.getValor() != null && this.enviarDratetor.getValor().equals("S"));
        }
        statusGrid = StatusGrid.NAVEGACAO;
        // The grid is built on every start, but rows are loaded only for an existing record,
        // because indicatives are matched by the action number already on screen.
        inicializarTabela();
        if(this.operacao == TipoOperacao.alteracao){
            preencherGridIndicadores();
        }
        // States are loaded last because iniciarIBGE compares each state with the stored UF and
        // then picks the stored city, and both values come from preencherCampos.
        iniciarIBGE();
    }
    
    /**
     * Stores the new mode and enables buttons to match it. While a row is being inserted or
     * changed only Salvar and Cancel are active, so a second edit cannot start and change linha
     * before the first one ends.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        
        this.statusGrid = statusGrid;
        
        switch (statusGrid) {
            case ALTERACAO:
            case INSERCAO:
                btnAlterar.setEnabled(false);
                btnInserir.setEnabled(false);
                btnCancel.setEnabled(true);
                btnRemover.setEnabled(false);
                btnSalvar.setEnabled(true);
                break;
            case NAVEGACAO:
                btnAlterar.setEnabled(true);
                btnInserir.setEnabled(true);
                btnCancel.setEnabled(false);
                btnRemover.setEnabled(true);
                btnSalvar.setEnabled(false);
                break;
        }
    }
    
    /**
     * Fills the process-type, authorship and deposit combos once, and rebuilds the indicative list
     * on every call from the process type selected at that moment.
     */
    private void preencherCombos(){
        // Adding the first item to an empty combo selects it and fires txtTipoProcesso's action
        // listener, which calls this method again. By then the count is no longer zero, so the
        // fixed items are not added twice.
        if (txtTipoProcesso.getItemCount() == 0){
            // In each item the second argument is the short code written to the database: "S"/"N"
            // for deposit, "1"/"2" for process type and authorship.
            indDeposito.removeAllItems();
            indDeposito.addItem(new componente.CampoValor("Sim","S"));
            indDeposito.addItem(new componente.CampoValor("N\u00e3o", "N"));

            txtTipoProcesso.addItem(new componente.CampoValor("Administrativo", "1"));
            txtTipoProcesso.addItem(new componente.CampoValor("Judicial", "2"));

            txtAutoria.addItem(new componente.CampoValor("Pr\u00f3prio Contribuinte", "1"));
            txtAutoria.addItem(new componente.CampoValor("Terceiros","2"));
        }

        // The indicative list is always cleared first, so switching the process type replaces the
        // codes offered instead of appending to them.
        indSusp.removeAllItems();
        // Index 0 is Administrativo, which offers only code 03. Judicial, and also the blank entry
        // added for a record without a process type (index 2), get the judicial codes.
        if (txtTipoProcesso.getSelectedIndex() == 0){
            // Each label starts with its two-character code. preencherGridIndicadores matches
            // stored values against the code kept in each item, so new entries must keep it.
            indSusp.addItem(new componente.CampoValor("03 - Dep\u00f3sito administrativo do montante integral","3"));
        }else{
            indSusp.addItem(new componente.CampoValor("01 - Liminar em mandado de seguran\u00e7a","1"));
            indSusp.addItem(new componente.CampoValor("02 - Dep\u00f3sito judicial do montante integral","2"));
            indSusp.addItem(new componente.CampoValor("04 - Antecipa\u00e7\u00e3o de tutela", "4"));
            indSusp.addItem(new componente.CampoValor("05 - Liminar em medida cautelar", "5"));
            indSusp.addItem(new componente.CampoValor("08 - Senten\u00e7a em mandado de seguran\u00e7a favor\u00e1vel ao contribuinte", "8"));
            indSusp.addItem(new componente.CampoValor("09 - Senten\u00e7a em a\u00e7\u00e3o ordin\u00e1rioa favor\u00e1vel ao contribuinte e confirmada pelo TRF", "9"));
            indSusp.addItem(new componente.CampoValor("10 - Ac\u00f3rd\u00e3o do TRF favor\u00e1vel ao contribuinte", "10"));                
            indSusp.addItem(new componente.CampoValor("11 - Ac\u00f3rd\u00e3o do STJ em recurso especial favor\u00e1vel ao contribuinte", "11"));
            indSusp.addItem(new componente.CampoValor("12 - Ac\u00f3rd\u00e3o do STF em recurso extraordin\u00e1rio favor\u00e1vel ao contribuinte", "12"));                
            indSusp.addItem(new componente.CampoValor("13 - Senten\u00e7a 1\u00ba inst\u00e2ncia n\u00e3o transitada em julgado com efeito suspensivo", "13"));
        }
        // Codes 90 and 92 are appended for every process type, after the type-specific codes.
        indSusp.addItem(new componente.CampoValor("90 - Decis\u00e3o definitiva a favor do contribuinte","90"));
        indSusp.addItem(new componente.CampoValor("92 - Sem suspens\u00e3o da exigibilidade","92"));        
    }

    /**
     * Downloads the list of states, adds them to txtUF after a leading blank entry, and selects
     * the stored UF. Selecting it also loads that state's municipalities.
     */
    private void iniciarIBGE() {
        try {
            StringBuilder s = new StringBuilder();
            String uri = "https://servicodados.ibge.gov.br/api/v1/localidades/estados?orderBy=nome";
            // The response is decoded as UTF-8 and joined into a single string; the line breaks
            // are dropped because the JSON parser does not need them.
            BufferedReader b = new BufferedReader(new InputStreamReader(new URI(uri).toURL().openStream(), "UTF8"));  // utf8

            String line;

            while ((line = b.readLine()) != null) {
                s.append(line);
            }

            String jsonText = s.toString().trim();
            // The response is a JSON array of state objects; only their sigla, nome and numeric id
            // are used.
            JSONArray ufs = new JSONArray(jsonText);
            // The blank entry at index 0 remains when no stored UF matches, e.g. for a new record,
            // so no state is selected.
            txtUF.addItem(null);
            for (int i = 0; i < ufs.length(); i++) {
                JSONObject o = ufs.getJSONObject(i);
                // The label starts with the two-letter sigla, which salvarRegistro cuts back out
                // with substring(0, 2) to store UF. The numeric IBGE id is what cidadeIBGE uses to
                // request the municipalities.
                txtUF.addItem(new componente.CampoValor(o.getString("sigla") + " - " + o.getString("nome"), o.getInt("id") + ""));
                if (this.UF != null && this.UF.getValor() != null && this.UF.getValor().equals(o.getString("sigla"))) {
                    // Removing the blank entry shifts every state up one place, so the state at
                    // array position i is at combo index i. For example, a match at i = 4 selects
                    // combo index 4, the matched state.
                    txtUF.removeItem(null);
                    txtUF.setSelectedIndex(i);
                    // Selecting the state also fires txtUF's action listener, which calls
                    // cidadeIBGE as well. The direct call loads the cities for the stored state in
                    // any case.
                    cidadeIBGE();
                }
            }

        } catch (Exception e) {
            // Any network, parse or lookup failure ends up here. The form stays open with whatever
            // states were added before the failure.
            Util.erro("Falha ao conectar a API do IBGE para carregamento de estados e municipios" + e, e);
        }
    }
    
    /**
     * Loads the municipalities of the selected state into txtCidade and selects the one whose IBGE
     * id matches the stored CIDADE_IBGE value.
     */
    private void cidadeIBGE() {
        try {

            StringBuilder s = new StringBuilder();

            // The state's numeric IBGE id comes from the selected item. When the blank entry is
            // selected the item is null, the call throws, and the catch shows the IBGE failure
            // message.
            int estado = Integer.valueOf(((componente.CampoValor) txtUF.getSelectedItem()).getId());

            // The state's id is placed in the path, so the endpoint returns only that state's
            // municipalities.
            String uri = "https://servicodados.ibge.gov.br/api/v1/localidades/estados/" + estado + "/municipios";
            BufferedReader b = new BufferedReader(new InputStreamReader(new URI(uri).toURL().openStream(), "UTF8"));// utf8

            String line;

            while ((line = b.readLine()) != null) {
                s.append(line);
            }

            String jsonText = s.toString().trim();
            JSONArray cidades = new JSONArray(jsonText);
            // The city list is cleared only after the new response has been parsed, so a failed
            // request leaves the previous state's cities in place.
            txtCidade.removeAllItems();
            for (int i = 0; i < cidades.length(); i++) {
                JSONObject o = cidades.getJSONObject(i);
                // Each city is stored with its name as label and its numeric IBGE id as code.
                // salvarRegistro saves that code into CIDADE_IBGE.
                txtCidade.addItem(new componente.CampoValor(o.getString("nome"), o.getInt("id") + ""));
                // The stored value and the id are both compared as strings, so a stored Integer
                // such as 3550308 matches the item whose id is 3550308.
                if (this.cidadeIBGE != null && this.cidadeIBGE.getValor() != null && String.valueOf(this.cidadeIBGE.getValor()).equals(o.getInt("id")+"")) {
                    txtCidade.setSelectedIndex(i);
                }
            }

        } catch (Exception e) {
            Util.erro("Falha ao conectar a API do IBGE para carregamento de estados e municipios" + e, e);
        }
    }

    /**
     * The grid's five cell editors. They are fields so that btnAlterarMouseClicked can preload
     * them and the indSusp listener can read and set indDeposito.
     */
    private final JTextField codSusp = new JTextField();
    private final JComboBox indSusp = new JComboBox();
    private final EddyFormattedTextField dtDecisao = new EddyFormattedTextField();
    private final JComboBox indDeposito = new JComboBox();
    private final EddyNumericField vlNRetido = new EddyNumericField();
    /**
     * Index of the grid row being inserted or changed, or -1 before any edit. The Salvar, Cancel
     * and indSusp-listener code all act on this row.
     */
    private int linha = -1;
    /**
     * Copy of the row's cell data taken when a change starts, so btnCancelMouseClicked can put the
     * old values back.
     */
    EddyTableModel.Row linhaAntiga;
    /**
     * Holds one String[] per loaded row, with the database ID at position 0, in the same order as
     * the grid rows. btnRemoverMouseClicked looks up the ID to delete by the row index.
     */
    private Vector IDIndicadores = new Vector();

    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }

    /**
     * Builds a new table and model each time it is called; novoRegistro calls it again to start a
     * new record with an empty grid. The table replaces jTable1 inside scrIndicativos.
     */
    private void inicializarTabela(){         
        // The decision date editor requires the dd/mm/yyyy digit layout that btnSalvarMouseClicked
        // unmasks and checks.
        dtDecisao.setMask("##/##/####");

        tblIndicativos = new JTable();        
        tblIndicativos.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        tblIndicativos.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrIndicativos.setViewportView(tblIndicativos);        

        // Column order is a fixed contract: 0 suspension code, 1 indicative, 2 decision date, 3
        // deposit, 4 amount not withheld. The grid buttons, the listener, preencherGridIndicadores
        // and salvarIndicativos all address cells by these indices.
        this.modelIndicativo = new EddyTableModel();               

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("C\u00f3digo da Suspen\u00e7\u00e3o");
        c.setAlign(0);
        c.setDataType(Types.INTEGER);
        modelIndicativo.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Indicativo Suspens\u00e3o da exigibilidade");
        c.setAlign(4);
        c.setDataType(Types.INTEGER);
        modelIndicativo.addColumn(c);                

        c = new EddyTableModel.Column();
        c.setColumn("Data da Decis\u00e3o");
        c.setAlign(0);
        c.setDataType(Types.DATE);
        modelIndicativo.addColumn(c);                

        c = new EddyTableModel.Column();
        c.setColumn("Deposito Montante Integral");
        c.setAlign(0);
        c.setDataType(Types.VARCHAR);        
        modelIndicativo.addColumn(c);        

        c = new EddyTableModel.Column();
        c.setColumn("Vl N\u00e3o retido");
        c.setAlign(0);
        c.setDataType(Types.NUMERIC);        
        modelIndicativo.addColumn(c);                

        tblIndicativos.setModel(modelIndicativo);

        // One width per column, in column order. The array must have at least as many entries as
        // there are columns, or the loop below reads past its end.
        int[] tamanhoColunas = {150, 450, 100, 50, 50};

        for (int i = 0; i < tblIndicativos.getColumnModel().getColumnCount(); i++) {
            tblIndicativos.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblIndicativos.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Each column edits through the shared field declared above. A new DefaultCellEditor is
        // created on every call, so the listener has to be installed again below.
        tblIndicativos.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(codSusp));
        tblIndicativos.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(indSusp));
        tblIndicativos.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(dtDecisao));
        tblIndicativos.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(indDeposito));
        tblIndicativos.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(vlNRetido));
        codSusp.setFont(tblIndicativos.getFont());
        indSusp.setFont(tblIndicativos.getFont());
        dtDecisao.setFont(tblIndicativos.getFont());
        indDeposito.setFont(tblIndicativos.getFont());
        vlNRetido.setFont(tblIndicativos.getFont());
        // Installed after the editors exist, because the listener is attached to column 1's
        // editor.
        instalarListenersEditores();
    }    
    
    /**
     * Método que habilita os listeners da grid filho
     */
    private void instalarListenersEditores() {
        // When an indicative is picked, this sets and locks or unlocks the deposit cell of row
        // linha, following the rule shown on the tab's second label for codes 02, 03 and 90.
        DefaultCellEditor ed = (DefaultCellEditor) tblIndicativos.getColumnModel().getColumn(1).getCellEditor();
        ed.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {                                    
                // The listener ignores edits in navigation mode and stops with no selection, so it
                // only acts while a row is being inserted or changed.
                if (indSusp.getSelectedItem() != null && statusGrid != StatusGrid.NAVEGACAO){
                    // The item's code is numeric text, e.g. "90" becomes 90.
                    int val = Integer.valueOf(((componente.CampoValor) indSusp.getSelectedItem()).getId());
                    componente.CampoValor ind = new componente.CampoValor("Sim", "S");
                    // Code 90 forces index 1, "Não"/"N", and makes the deposit cell read-only.
                    if (val == 90) {
                        indDeposito.setSelectedIndex(1);
                        modelIndicativo.getRow(linha).getCell(3).setEditable(false);
                        ind = (componente.CampoValor) indDeposito.getSelectedItem();
                    } else if (val == 2 || val == 3) {
                        indDeposito.setSelectedIndex(0);
                        modelIndicativo.getRow(linha).getCell(3).setEditable(false);
                        ind = (componente.CampoValor) indDeposito.getSelectedItem();
                    }else{
                        modelIndicativo.getRow(linha).getCell(3).setEditable(true);
                        indDeposito.setSelectedIndex(-1);
                    }                    
                    // Writes the chosen deposit item into row linha and tells the table, so the
                    // cell shows the new value at once.
                    modelIndicativo.getRow(linha).getCell(3).setData(ind);                    
                    modelIndicativo.fireTableCellUpdated(linha, 3);                
                }
            }
            @Override
            public void editingCanceled(ChangeEvent e) {}
        });        
    }
    
    /**
     * Loads the indicatives stored for the action number on screen and turns their raw values into
     * the forms the editors use: Brazilian date text and combo items.
     */
    private void preencherGridIndicadores(){

        String[] id = {"ID"};
        // Counts the rows first. With zero it returns at once, leaving the grid as it is and
        // txtTipoProcesso enabled.
        String sql = "SELECT COUNT(ID) FROM CONTABIL_PRECATORIO_INDICATIVO WHERE NUM_ACAO = " + Util.quotarStr(txtNumAcao.getText());
        if (acesso.getPrimeiroValorInt(getTransacao(), sql) == 0){            
            return;
        }
        // Once indicatives exist the process type is locked, because the indicatives were matched
        // against the indSusp list built for that type.
        txtTipoProcesso.setEnabled(false);
        sql = "SELECT COD_SUSPENCAO,IND_SUSPENSAO,DATA_DECISAO,IND_DEPOSITO, VL_N_RETIDO, ID FROM CONTABIL_PRECATORIO_INDICATIVO WHERE NUM_ACAO = " + Util.quotarStr(txtNumAcao.getText());                
        IDIndicadores = new Vector();
        // Fills the model with the five visible columns and collects the ID column into
        // IDIndicadores, one entry per row in the same order.
        ModeloAbstratoBusca.preencherGrid(acesso, modelIndicativo, sql, id, IDIndicadores);                
        for (int i = 0; i < modelIndicativo.getRowCount(); i++) {
            // Converts the stored SQL date to the Brazilian format, which is what the editor mask
            // and btnSalvarMouseClicked expect.
            modelIndicativo.setValueAt(Util.parseSqlToBrDate(modelIndicativo.getCellAt(i, 2).getData()), i, 2);

            for (int j = 0; j < indDeposito.getItemCount(); j ++){
                // Matches the stored deposit value against the first character of each item's
                // getValor(). For "Sim" that is "S" and for "Não" it is "N", so stored "S" becomes
                // the "Sim" item. A value that matches neither stays as raw text.
                if (((componente.CampoValor) indDeposito.getItemAt(j)).getValor().substring(0, 1).equals(modelIndicativo.getCellAt(i, 3).getData().toString())){
                    modelIndicativo.setValueAt(((componente.CampoValor) indDeposito.getItemAt(j)),i,3);
                    break;
                }
            }
  
            for (int j = 0; j < indSusp.getItemCount(); j ++){                
                // The stored indicativo is matched against the code kept in each item, the same
                // value the save writes.
                if (((componente.CampoValor) indSusp.getItemAt(j)).getCampo().equals(modelIndicativo.getCellAt(i, 1).getData().toString())){
                    modelIndicativo.setValueAt(((componente.CampoValor) indSusp.getItemAt(j)),i,1);
                    break;   
                }                        
            }            
        }
        // One refresh for the whole model after every row has been converted, instead of one per
        // cell.
        modelIndicativo.fireTableDataChanged();                
    }
    

    /**
     * Cancelling only closes the form; fechar still runs the callback.
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Validates, copies the combo choices into internal fields, runs the insert or update, and
     * commits only when exactly one precatório row changed. Then, depending on inserirNovo, it
     * clears the form for a new record or closes it.
     */
    public void salvarRegistro(boolean inserirNovo) {
        
        // permitirSalvar has already shown the reason for any refusal, so this returns without a
        // message.
        if (!permitirSalvar()) {
            return;
        }
        
        // Pede confirmação quando o ano da apresentação difere do exercício logado
        int ano = Util.getAno(Util.parseBrStrToDate(this.txtDataApresentacao.getText()));            
        if (ano != Global.exercicio){
            if (!Util.confirmado("Ano " + ano + " \u00e9 diferente do exerc\u00edcio logado.\nDeseja salvar?")){
                return;
            }
        }   
        
        int registrosAfetados = 0;

        // Clearing the name takes the non-editable VL_PAGO field out of the name-bound fields
        // while the SQL is generated.
        txtValorPago.setName(null);       
        super.atualizarContainers();
        
        // Stores the 1-based type: selected index 0 is saved as 1, matching the -1 applied when
        // the form was loaded.
        this.campoTipo_precatorio.setValor(this.txtTipo.getSelectedIndex()+1);        
        
        componente.CampoValor vlUF = (componente.CampoValor)txtUF.getSelectedItem();
        if (vlUF != null && vlUF.getValor() != null){
            // Keeps only the sigla from a label such as "RJ - Rio de Janeiro". The blank entry is
            // null and leaves UF as it was.
            this.UF.setValor(vlUF.getValor().substring(0,2));
        }

        componente.CampoValor vlCidade = (componente.CampoValor)txtCidade.getSelectedItem();
        if (vlCidade != null){
            // The city's code is its IBGE id. With no city selected, CIDADE_IBGE keeps its
            // previous value.
            this.cidadeIBGE.setValor(vlCidade.getCampo());
        }
        
        componente.CampoValor vlTipoProcesso = (componente.CampoValor)txtTipoProcesso.getSelectedItem();
        if (vlTipoProcesso != null){
            // A blank process type or authorship is null and leaves its internal field unchanged,
            // so an edited record that had no value keeps it null.
            this.tipoProcesso.setValor(vlTipoProcesso.getCampo());
        }
        
        componente.CampoValor vlAutoria = (componente.CampoValor)txtAutoria.getSelectedItem();
        if (vlAutoria != null){
            this.autoria.setValor(vlAutoria.getCampo());
        }
        
        // Always stores "S" or "N", so a record saved from this form never keeps a null flag.
        this.enviarDratetor.setValor(this.chkDratetor.isSelected() ? "S" : "N");

        try {
            switch (this.operacao) {
                case consulta: {
                    // The exception is caught below, which rolls back and shows the message.
                    throw new RuntimeException("Somente consulta.");
                }
                case insercao: {
                    
                    // Both key fields are trimmed before the insert, matching the trimmed values
                    // isUnico checked.
                    txtNumAcao.setText(txtNumAcao.getText().trim());
                    txtNumPrecatorio.setText(txtNumPrecatorio.getText().trim());
                    
                    // A new record always belongs to the logged-in organ, whatever ID_ORGAO value
                    // the form held.
                    campoId_orgao.setValor(Global.Orgao.id);
                    String sql = super.gerarSqlInsercao();                                                            
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);                                        
                    break;
                }
                case alteracao: {
                    String sql = super.gerarSqlAlteracao();                    
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);                
                    break;
                }
            }

            // Indicatives are written only when editing, inside the same transaction and before
            // the commit below, so a failure rolls back both the precatório and its indicatives. A
            // new record saves no indicatives.
            if(this.operacao.equals(TipoOperacao.alteracao)){
                salvarIndicativos();
            }

            // Only the precatório statement's count decides the outcome: 0 means nothing was
            // saved, 1 commits, and more than 1 rolls back and reports an error.
            if (registrosAfetados == 0) {
                throw new Exception("O registro n\u00e3o foi salvo.");
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        } catch (Exception e) {
            try {
                // Rollback is tried on any failure. An error during the rollback is only printed,
                // so the user still sees the original save error.
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Forcing 0 makes the code after the try return before the form is cleared or closed.
            registrosAfetados = 0;
            Util.erro("Falha ao salvar registro.", e);
        }

        // This line runs after a successful save and also after a caught failure, because the
        // catch above does not return. The VL_PAGO binding is therefore always restored, and the
        // form is reset or closed only after a successful save.
        txtValorPago.setName("VL_PAGO");        
        super.atualizarContainers();
        if (registrosAfetados != 1) {
            return;
        }

        // After a successful save, "Salvar & Novo" keeps the form open with empty fields, while
        // the other paths close it.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }
        
    /**
     * Replaces every indicative of the action number with the grid's current rows. It runs inside
     * the caller's transaction and does not commit.
     */
    private void salvarIndicativos() {
        Connection c = getTransacao();
        String sql;
        Statement s;
        try {
            // Without a primary key value there is no stored record, so nothing is written.
            if(getValor() == null){
                return;
            }

            String codSus, dtDec, num_acao;
            componente.CampoValor indSus, indDep;
            Double vlNRet;
            int id_ind;
            // The action number is quoted once and used in both the delete and every insert.
            num_acao = Util.quotarStr(this.txtNumAcao.getText());

            // All existing rows for the action are deleted first, so the grid becomes the full
            // set. A grid row that is not inserted below is therefore gone from the table after
            // this runs.
            sql = "delete from CONTABIL_PRECATORIO_INDICATIVO where NUM_ACAO = " + num_acao;
            s = c.createStatement();
            s.executeUpdate(sql);

            for (int i = 0; i < this.modelIndicativo.getRowCount(); i++){
                 codSus = (String) this.modelIndicativo.getCellAt(i, 0).getData();
                 indSus = (componente.CampoValor) this.modelIndicativo.getCellAt(i, 1).getData();
                 dtDec = (String) this.modelIndicativo.getCellAt(i, 2).getData();
                 indDep = (componente.CampoValor) this.modelIndicativo.getCellAt(i, 3).getData();
                 // An empty amount is saved as 0.0. Otherwise the decimal comma is turned into a
                 // point before parsing, e.g. "150,25" becomes 150.25.
                 vlNRet = this.modelIndicativo.getCellAt(i, 4).getData() == null ? 0.00 
                         : Double.parseDouble(this.modelIndicativo.getCellAt(i, 4).getData().toString().replace(",", "."));

                 // A row is written only when it has a suspension code, an indicative, a decision
                 // date and a deposit value. The amount may be empty.
                 if(codSus != null && indSus != null && dtDec != null && indDep != null){
                    // Every inserted row gets a new ID from the generator, so IDs loaded earlier
                    // into IDIndicadores no longer refer to these rows.
                    id_ind = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_PREC_INDICATIVO");
                    sql = "insert into CONTABIL_PRECATORIO_INDICATIVO (ID, NUM_ACAO, COD_SUSPENCAO,"
                            + " IND_SUSPENSAO, DATA_DECISAO, IND_DEPOSITO, VL_N_RETIDO) values ("
                            + id_ind + ", " + num_acao + ", " + Util.quotarStr(codSus) + ", "
                            + Util.quotarStr(indSus.getCampo()) + ", " + Util.parseSqlDate(dtDec) + ", "
                            + Util.quotarStr(indDep.getCampo()) + ", "+ vlNRet +")";
                    s.executeUpdate(sql);
                 }
            }
        } catch (SQLException ex) {
            // The SQL error is rethrown unchecked so that salvarRegistro's catch rolls back the
            // whole save.
            throw new RuntimeException(ex);
        }           
    }

    /**
     * Resets the form after "Salvar & Novo": insert mode, no key, empty fields, current exercise,
     * an empty grid, and a fresh transaction for the next save.
     */
    private void novoRegistro() {
        this.operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        txtExercicio.setText(String.valueOf(Global.exercicio));
        // Loading indicatives may have locked the process type, so it is unlocked for the new
        // record.
        txtTipoProcesso.setEnabled(true);
        inicializarTabela();
        // Called after the grid is rebuilt so indSusp is refilled for whatever process type is now
        // selected.
        preencherCombos();
        novaTransacao();
    }    

    @Override
    public void fechar() {
        // The base class closes first; the callback then runs, e.g. so a calling list can refresh.
        super.fechar();
        if (this.callback != null) {
            this.callback.acao();
        }
    }

    /**
     * Returns true when no other precatório of the logged-in organ has the same action and
     * precatório numbers. An edited record that keeps its own numbers passes without a query.
     */
    private boolean isUnico() {
                       
        if (this.operacao == TipoOperacao.alteracao) {
            // The quoted field text is compared with the stored key values. If both numbers are
            // unchanged the row would only match itself, so the check is skipped.
            if (Util.quotarStr(txtNumAcao.getText()).equals(this.getValor()[0]) && Util.quotarStr(txtNumPrecatorio.getText()).equals(this.getValor()[1])) {                                
                return true;
            }
        }
        
        // The count uses trimmed values, matching the trimmed values the insert stores.
        String sql = "select count(1) from CONTABIL_PRECATORIO where NUM_ACAO = " + Util.quotarStr(txtNumAcao.getText().trim()) + " and NUM_PRECATORIO = "
                + Util.quotarStr(txtNumPrecatorio.getText().trim()) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);                                
        return acesso.getPrimeiroValorInt(getTransacao(), sql) == 0;       
    }

    /**
     * Checks run in a fixed order, and only the first failing check shows its message. The
     * duplicate query runs only after the required fields pass.
     */
    private boolean permitirSalvar() {
        boolean out = true;
        
        if (txtNumAcao.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite um n\u00famero de a\u00e7\u00e3o.");
            out = false;
        } else if (txtNumPrecatorio.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite um n\u00famero para o precat\u00f3rio.");
            out = false;
        }else if (!Util.isDate(txtDataApresentacao.getText())){
            Util.mensagemAlerta("Digite uma data de apresenta\u00e7\u00e3o v\u00e1lida.");
            out = false;
        }else if (txtHistorico.getText().trim().length()==0){
            Util.mensagemAlerta("Digite um hist\u00f3rico.");
            out = false;
        }
                     
        else if (!isUnico()) {
            Util.mensagemAlerta("O precat\u00f3rio digitado j\u00e1 existe.");
            out = false;
        }else if(txtFornecedor.getText().trim().length() == 0){
            Util.mensagemAlerta("Selecione um benefici\u00e1rio.");
            out = false;
        }else {            
            // The balance check runs only when something has been paid. With a payment of 0.00 any
            // current value is accepted.
            double vlPago = Util.parseBrStrToDouble(txtValorPago.getText());
            if (vlPago != 0.00){
                // Expected current value = previous + monetary update − cancelled − paid,
                // truncated to two decimals. For example, 1000.00 + 50.00 − 100.00 − 200.00 =
                // 750.00.
                double vlAtual = Util.truncarValor(Util.parseBrStrToDouble(txtValorAnterior.getText()) + Util.parseBrStrToDouble(txtValorMonetarioAtual.getText()) - Util.parseBrStrToDouble(txtValorCancelado.getText()) - vlPago,2);           
                if (Util.parseBrStrToDouble(txtValorAtual.getText()) != vlAtual){
                    Util.mensagemAlerta("O valor atual no exerc\u00edcio est\u00e1 inv\u00e1lido!");
                    // Accepting the offer only writes the computed value into the field. The
                    // method still returns false, so the user has to save again.
                    if (Util.confirmado("Deseja calcular o valor automaticamente?")){
                       txtValorAtual.setText(Util.parseSqlToBrFloat(vlAtual)); 
                    }   
                    out = false;
                }
            }            
        }
        
        return out;
    }   

    public Callback getCallback() {
        return this.callback;
    }

    /**
     * Looks the code up for the logged-in organ. A found name records the code in id_fornecedor;
     * otherwise id_fornecedor becomes null and an empty name is returned.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            this.id_fornecedor = id_fornecedor;
            return saida;
        } else {
            this.id_fornecedor = null;
            return "";
        }
    }

    /**
     * Opens a search for beneficiaries matching the typed name. A chosen result fills both fields;
     * cancelling or finding none clears the code and id_fornecedor.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            // id_fornecedor is set from the search result only when this global flag is on. A
            // number that does not parse is ignored and leaves id_fornecedor as it was.
            if (Global.repetirDadosUltimoEmpenho) {
                try {
                    id_fornecedor = Integer.parseInt(fornecedor[0]);
                } catch (NumberFormatException | NullPointerException e) {
                }
            }
        } else {
            id_fornecedor = null;
            txtCodFornecedor.setText("");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }        

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlTabs = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        pnlCentro = new JPanel();
        jLabel25 = new JLabel();
        txtNumAcao = new JTextField();
        jLabel26 = new JLabel();
        txtNumPrecatorio = new JTextField();
        jLabel27 = new JLabel();
        txtTipo = new JComboBox<>();
        jLabel15 = new JLabel();
        txtDataApresentacao = new EddyFormattedTextField();
        jLabel22 = new JLabel();
        scrlHistorico = new JScrollPane();
        txtHistorico = new JTextArea();
        jLabel16 = new JLabel();
        txtDataAjuizamento = new EddyFormattedTextField();
        jPanel1 = new JPanel();
        txtValorAtual = new EddyNumericField();
        jLabel34 = new JLabel();
        txtValorPago = new EddyNumericField();
        jLabel33 = new JLabel();
        txtValorCancelado = new EddyNumericField();
        jLabel32 = new JLabel();
        txtValorMonetarioAtual = new EddyNumericField();
        txtValor2 = new EddyNumericField();
        jLabel31 = new JLabel();
        jLabel30 = new JLabel();
        txtValorAnterior = new EddyNumericField();
        jLabel29 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel28 = new JLabel();
        txtExercicio = new EddyNumericField();
        jLabel36 = new JLabel();
        jLabel35 = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jButton1 = new JButton();
        chkDratetor = new JCheckBox();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        txtCidade = new JComboBox<>();
        jLabel5 = new JLabel();
        txtUF = new JComboBox<>();
        jLabel3 = new JLabel();
        txtCodVara = new EddyFormattedTextField();
        jLabel37 = new JLabel();
        txtTipoProcesso = new JComboBox<>();
        txtAutoria = new JComboBox<>();
        jLabel38 = new JLabel();
        pnlSuspencao = new JPanel();
        scrIndicativos = new JScrollPane();
        jTable1 = new JTable();
        btnInserir = new EddyLinkLabel();
        btnAlterar = new EddyLinkLabel();
        btnSalvar = new EddyLinkLabel();
        btnCancel = new EddyLinkLabel();
        btnRemover = new EddyLinkLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel8.setForeground(new Color(0, 102, 204));
        jLabel8.setText("Dados do Precat\u00f3rio");

        jSeparator6.setForeground(new Color(0, 102, 204));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 935, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel25.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel25.setText("N\u00fam. a\u00e7\u00e3o:");

        txtNumAcao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtNumAcao.setName("NUM_ACAO"); // NOI18N

        jLabel26.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel26.setText("Tipo:");

        txtNumPrecatorio.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtNumPrecatorio.setName("NUM_PRECATORIO"); // NOI18N

        jLabel27.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel27.setText("N\u00fam. precat\u00f3rio:");

        txtTipo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The entries' order defines the stored TIPO_PRECATORIO value (index + 1), so reordering
        // or inserting entries changes what existing records mean.
        txtTipo.setModel(new DefaultComboBoxModel<>(new String[] { "Ordin\u00e1rio - A\u00e7\u00f5es Iniciadas at\u00e9 31.12.1999 (Art. 78, caput, ADCT, CF)", "Ordin\u00e1rio - Pendente em 05.10.1988 (Arts. 33 e 78, ADCT, CF)", "Ordin\u00e1rio - Demais Casos (art. 100, caput, e 1\u00ba, CF)", "Aliment\u00edcio (art. 100, \u00a7 1\u00ba-A, CF)", "De Pequeno Valor (\u00a7 3\u00ba, art. 100, CF)", "Decorrente de Desapropria\u00e7\u00e3o de Im\u00f3vel Residencial (\u00a7 3\u00ba, art. 78, ADCT, CF)" }));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel15.setText("Data de apresenta\u00e7\u00e3o:");

        txtDataApresentacao.setForeground(new Color(255, 0, 0));
        txtDataApresentacao.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtDataApresentacao.setMask("##/##/####");
        txtDataApresentacao.setName("DT_APRESENTACAO"); // NOI18N
        txtDataApresentacao.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDataApresentacaoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDataApresentacaoFocusLost(evt);
            }
        });
        txtDataApresentacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataApresentacaoKeyPressed(evt);
            }
        });

        jLabel22.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel22.setText("Hist\u00f3rico:");

        scrlHistorico.setName(""); // NOI18N

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Monospaced", Font.PLAIN, 11)); // NOI18N
        txtHistorico.setRows(5);
        txtHistorico.setName("HISTORICO"); // NOI18N
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
        });
        txtHistorico.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        scrlHistorico.setViewportView(txtHistorico);

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel16.setText("Data de Ajuizamento:");

        txtDataAjuizamento.setForeground(new Color(255, 0, 0));
        txtDataAjuizamento.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtDataAjuizamento.setMask("##/##/####");
        txtDataAjuizamento.setName("DT_AJUIZAMENTO"); // NOI18N

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        txtValorAtual.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValorAtual.setName("VL_ATUAL_EXERC"); // NOI18N

        jLabel34.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel34.setText("Valor Atual no Exerc\u00edcio:");

        // Shown but not editable. salvarRegistro clears and restores its name so that VL_PAGO is
        // not written.
        txtValorPago.setEditable(false);
        txtValorPago.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValorPago.setName("VL_PAGO"); // NOI18N

        jLabel33.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel33.setText("Valor Pago:");

        txtValorCancelado.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValorCancelado.setName("VL_CANCELADO"); // NOI18N

        jLabel32.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel32.setText("Valor Cancelado: ");

        txtValorMonetarioAtual.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValorMonetarioAtual.setName("VL_ATUALIZACAO"); // NOI18N

        txtValor2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValor2.setName("VL_VENCIDO"); // NOI18N

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel31.setText("Valor da Atualiza\u00e7\u00e3o Monet\u00e1ria:");

        jLabel30.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel30.setText("Valor Vencido:");

        txtValorAnterior.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValorAnterior.setName("VL_ATUAL_ANT"); // NOI18N

        jLabel29.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel29.setText("Valor Atual no Exerc\u00edcio Anterior:");

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValor.setName("VL_ORIGINAL"); // NOI18N
        txtValor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel28.setText("Valor Original:");

        txtExercicio.setForeground(new Color(255, 0, 0));
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setName("ID_EXERCICIO"); // NOI18N

        jLabel36.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel36.setText("Exerc\u00edcio/Refer\u00eancia:");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtValorAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel34)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel31)
                            .add(txtValorMonetarioAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel28)
                            .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtValorAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel29))
                                .add(22, 22, 22)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtValor2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel30)
                                    .add(jLabel33)
                                    .add(txtValorPago, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel36)
                                    .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(txtValorCancelado, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel32))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel28)
                    .add(jLabel30)
                    .add(jLabel29))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtValor2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtValorAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel31)
                    .add(jLabel32)
                    .add(jLabel33))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtValorMonetarioAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtValorCancelado, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtValorPago, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel34)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtValorAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel36)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel35.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel35.setText("Benefici\u00e1rio:");

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtFornecedor.setName("BENEFICIARIO"); // NOI18N
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/localizar_16.png"))); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        chkDratetor.setBackground(new Color(250, 250, 250));
        chkDratetor.setText("Enviar para EFD-Dratetor");

        jPanel2.setBackground(new Color(250, 250, 250));
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "VARA", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(102, 102, 102))); // NOI18N

        jLabel4.setText("UF:");

        // The combos have empty names, so they are not bound by column. Their values go through
        // the internal fields instead.
        txtCidade.setName(""); // NOI18N

        jLabel5.setText("Cidade:");

        txtUF.setName(""); // NOI18N
        // Every selection change in UF reloads the city list through cidadeIBGE, including
        // selections made in code by iniciarIBGE.
        txtUF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUFActionPerformed(evt);
            }
        });

        jLabel3.setText("C\u00f3d. Vara:");

        // Bound as COD_VARA. The focus-lost handler rejects values longer than four characters.
        txtCodVara.setName("COD_VARA"); // NOI18N
        txtCodVara.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodVaraFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(txtUF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCidade, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel4)
                        .add(146, 146, 146)
                        .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 151, Short.MAX_VALUE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtCodVara, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 112, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtUF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodVara, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 12, Short.MAX_VALUE))
        );

        jLabel37.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel37.setText("Tipo Processo:");

        txtTipoProcesso.setName(""); // NOI18N
        // Every change of process type rebuilds the indicative list through preencherCombos.
        txtTipoProcesso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtTipoProcessoActionPerformed(evt);
            }
        });

        txtAutoria.setName(""); // NOI18N

        jLabel38.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel38.setText("Autoria:");

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtTipo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(scrlHistorico)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtNumAcao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 193, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel25))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel27)
                                    .add(txtNumPrecatorio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 193, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(jLabel16, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtDataAjuizamento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(txtDataApresentacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(chkDratetor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(jLabel15)
                                        .add(0, 0, Short.MAX_VALUE))))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel26)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel35))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel22)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtTipoProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel38, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtAutoria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 155, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel16)
                            .add(jLabel15))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtDataAjuizamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtDataApresentacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel25)
                            .add(jLabel27))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtNumAcao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtNumPrecatorio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(chkDratetor)))
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel37)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtTipoProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .add(jLabel38)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAutoria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .add(14, 14, 14)
                .add(jLabel26)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(26, 26, 26)
                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel35)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel22)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlHistorico, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Dados Precat\u00f3rio", pnlCentro);

        pnlSuspencao.setBackground(new Color(250, 250, 250));

        // Empty placeholder model; inicializarTabela puts tblIndicativos into scrIndicativos in
        // place of this table.
        jTable1.setModel(new DefaultTableModel(new Object [][] {

        }, new String [] {

        }));
        scrIndicativos.setViewportView(jTable1);

        btnInserir.setBackground(new Color(255, 255, 255));
        btnInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        btnInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnInserirMouseClicked(evt);
            }
        });

        btnAlterar.setBackground(new Color(255, 255, 255));
        btnAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        btnAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnAlterarMouseClicked(evt);
            }
        });

        btnSalvar.setBackground(new Color(255, 255, 255));
        btnSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        btnSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnSalvarMouseClicked(evt);
            }
        });

        btnCancel.setBackground(new Color(255, 255, 255));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        btnCancel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnCancelMouseClicked(evt);
            }
        });

        btnRemover.setBackground(new Color(255, 255, 255));
        btnRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        btnRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnRemoverMouseClicked(evt);
            }
        });

        // The two labels state the rules the grid applies: a suspension code when there is more
        // than one item, and the deposit cell locked for indicatives 02, 03 and 90.
        jLabel1.setText("C\u00f3d Suspens\u00e3o \u00e9 obrigat\u00f3rio se mais de 1 item for informado, para mais informa\u00e7\u00f5es verificar leiaute do evento R-1070 EFDDratetor.");

        jLabel2.setText("O campo \"Deposito Montante Integral\" ser\u00e3o travado nos indicativos de suspens\u00e3o 02, 03 e 90 conforme regra da DRATETOR.");

        org.jdesktop.layout.GroupLayout pnlSuspencaoLayout = new org.jdesktop.layout.GroupLayout(pnlSuspencao);
        pnlSuspencao.setLayout(pnlSuspencaoLayout);
        pnlSuspencaoLayout.setHorizontalGroup(
            pnlSuspencaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlSuspencaoLayout.createSequentialGroup()
                .add(pnlSuspencaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlSuspencaoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlSuspencaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(scrIndicativos)
                            .add(pnlSuspencaoLayout.createSequentialGroup()
                                .add(btnInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(pnlSuspencaoLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(pnlSuspencaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlSuspencaoLayout.createSequentialGroup()
                                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 853, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlSuspencaoLayout.setVerticalGroup(
            pnlSuspencaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlSuspencaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlSuspencaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrIndicativos, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .add(17, 17, 17))
        );

        jTabbedPane1.addTab("Indicativos", pnlSuspencao);

        org.jdesktop.layout.GroupLayout pnlTabsLayout = new org.jdesktop.layout.GroupLayout(pnlTabs);
        pnlTabs.setLayout(pnlTabsLayout);
        pnlTabsLayout.setHorizontalGroup(
            pnlTabsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPane1)
        );
        pnlTabsLayout.setVerticalGroup(
            pnlTabsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jTabbedPane1)
        );

        add(pnlTabs, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setForeground(new Color(0, 102, 204));

        btnSalvarFechar.setBackground(new Color(250, 250, 250));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.setToolTipText("Salvar & Fechar - F6");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(250, 250, 250));
        btnSalvarNovo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.setToolTipText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });
        btnSalvarNovo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnSalvarNovoKeyPressed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 935, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(588, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(878, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
            )
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnSalvarNovo))
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(17, Short.MAX_VALUE))
            )
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Both Salvar & Novo and Enter on that button save and then start a new record.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        salvarRegistro(true);
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        salvarRegistro(false);
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void btnSalvarNovoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnSalvarNovoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            salvarRegistro(true);
        }
    }//GEN-LAST:event_btnSalvarNovoKeyPressed

    private void txtDataApresentacaoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDataApresentacaoFocusGained
        txtDataApresentacao.selectAll();
    }//GEN-LAST:event_txtDataApresentacaoFocusGained

    private void txtDataApresentacaoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDataApresentacaoFocusLost
        // Only a warning: a year equal to the exercise or one year before it passes silently, and
        // any other year shows the message but leaves the date in the field.
        int ano = Util.getAno(Util.parseBrStrToDate(this.txtDataApresentacao.getText()));
        if (ano != Global.exercicio){
            if (ano != Global.exercicio - 1){
                Util.mensagemAlerta("A data de Apresenta\u00e7\u00e3o pode n\u00e3o estar correta!");
            }
        }
    }//GEN-LAST:event_txtDataApresentacaoFocusLost

    private void txtDataApresentacaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataApresentacaoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataApresentacaoKeyPressed

    private void txtHistoricoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        txtHistorico.selectAll();
    }//GEN-LAST:event_txtHistoricoFocusGained

    private void txtHistoricoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        // A code typed without a successful lookup leaves id_fornecedor null, so both fields are
        // cleared when focus leaves.
        if (this.id_fornecedor == null) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodFornecedorKeyPressed

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        // Each key release looks the code up again, so the name field follows the code as it is
        // typed. Non-numeric text clears the name.
        if (Util.isInteger(this.txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(this.txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        // Leaving the name field always runs the search, even when the name came from a code
        // lookup.
        buscarFornecedor(this.txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    private void txtFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFornecedorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtFornecedorKeyPressed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // An empty name opens the search without a filter.
        buscarFornecedor("");
    }//GEN-LAST:event_jButton1ActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Precat\u00f3rios");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtValorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtValorFocusLost
        // Leaving the original value copies it into the previous-exercise value, overwriting
        // whatever was there.
        this.txtValorAnterior.setText(this.txtValor.getText());
    }//GEN-LAST:event_txtValorFocusLost

    private void txtUFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtUFActionPerformed
        cidadeIBGE(); 
    }//GEN-LAST:event_txtUFActionPerformed

    private void txtCodVaraFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodVaraFocusLost
        // Codes longer than four characters are rejected on focus loss and the field is emptied;
        // shorter or empty values are kept.
        if(txtCodVara.getText() != null && !txtCodVara.getText().isEmpty() && txtCodVara.getText().length() > 4){
            Util.mensagemAlerta("C\u00f3digo da Vara pode conter no m\u00e1ximo 4 caracteres.");
            txtCodVara.setText(null);            
        }
    }//GEN-LAST:event_txtCodVaraFocusLost

    private void txtTipoProcessoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtTipoProcessoActionPerformed
        preencherCombos();
    }//GEN-LAST:event_txtTipoProcessoActionPerformed

    // Botões da grid de indicativos

    private void btnInserirMouseClicked(MouseEvent evt) {             
        // At most 50 rows are allowed. A new row is appended at the end, becomes linha, is
        // selected and colored as an insert, and switches the grid to INSERCAO.
        if (this.modelIndicativo.getRowCount() < 50){
            EddyTableModel.Row row = this.modelIndicativo.addRow();
            // The new row is the last one, so linha is its index: with 3 rows it is 2.
            this.linha = this.modelIndicativo.getRowCount()-1;
            this.modelIndicativo.fireTableRowsInserted(this.linha, this.linha);
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorInsercao);
            this.tblIndicativos.setRowSelectionInterval(this.linha, this.linha);
            this.tblIndicativos.setEditingRow(this.linha);
            alterarStatusGrid(StatusGrid.INSERCAO);
            this.codSusp.requestFocus();
            this.tblIndicativos.requestFocus();
        }else{
            Util.mensagemAlerta("Limite m\u00e1ximo de eventos permitido alcan\u00e7ado: 50.");
        }
        
    }

    private void btnAlterarMouseClicked(MouseEvent evt) {               
        if (this.tblIndicativos.getSelectedRow() != -1) {
            // Takes the selected row as linha and copies its cell data into linhaAntiga before any
            // editing, so Cancel can restore it.
            this.linha = this.tblIndicativos.getSelectedRow();
            EddyTableModel.Row row = this.modelIndicativo.getRow(linha);
            this.linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                this.linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            // Preloads each shared editor with the row's current value, so the combos open on the
            // stored indicative and deposit.
            codSusp.setText(Util.extrairStr(this.modelIndicativo.getValueAt(this.linha, 0)));
            Util.selecionarItemCombo(Util.extrairStr(this.modelIndicativo.getValueAt(this.linha, 1)), indSusp);
            dtDecisao.setText(Util.extrairStr(this.modelIndicativo.getValueAt(this.linha, 2)));            
            Util.selecionarItemCombo(Util.extrairStr(this.modelIndicativo.getValueAt(this.linha, 3)), indDeposito);
            vlNRetido.setText(Util.extrairStr(this.modelIndicativo.getValueAt(this.linha, 4)));

            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);

            this.tblIndicativos.setEditingRow(this.linha);
            alterarStatusGrid(StatusGrid.ALTERACAO);            
        this.tblIndicativos.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void btnSalvarMouseClicked(MouseEvent evt) {                             
        try {
            // The checks read row linha from the model, so only values already committed to the
            // model by their editors are checked.
            Object obj = this.modelIndicativo.getRow(this.linha).getCell(1).getData();
            if (obj == null) {
                Util.mensagemAlerta("O indicativo da suspens\u00e3o \u00e9 obrigat\u00f3rio");
                return;
            }

            obj = this.modelIndicativo.getRow(this.linha).getCell(2).getData();
            // The mask is stripped first, so an untouched "__/__/____" counts as missing rather
            // than as an invalid date.
            if (obj == null || Util.desmascarar("##/##/####", obj.toString()).trim().isEmpty()) {
                Util.mensagemAlerta("A data da decis\u00e3o \u00e9 obrigat\u00f3ria");
                return;
            }

            if (!Util.isDate(obj)) {
                Util.mensagemAlerta("A data informada \u00e9 invalida");
                return;
            }

            obj = this.modelIndicativo.getRow(this.linha).getCell(3).getData();
            if (obj == null || obj.toString().isEmpty()) {
                Util.mensagemAlerta("O indicativo de montante integral \u00e9 obrigat\u00f3rio");
                return;
            }                        

            // Ends any active edit before the row is locked and recolored, then the grid returns
            // to navigation. Nothing is written to the database until the precatório itself is
            // saved.
            this.tblIndicativos.editingStopped(null);            
            EddyTableModel.Row row = this.modelIndicativo.getRow(linha);
            row.setRowEditable(false);
            row.setRowForeground(null);
            this.modelIndicativo.fireTableRowsUpdated(linha, linha);
            
            if (statusGrid == StatusGrid.ALTERACAO) {
                                
            }
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        } catch (Exception e) {            
        }    
    }

    private void btnCancelMouseClicked(MouseEvent evt) {                                       
        // Editing a cell that does not exist ends any edit in progress first, so no editor keeps
        // working on a row about to be removed or restored.
        this.tblIndicativos.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            // A row being inserted is dropped. A row being changed gets its linhaAntiga values
            // back and is locked again.
            this.modelIndicativo.removeRow(linha);
        } else {
            EddyTableModel.Row row = this.modelIndicativo.getRow(linha);
            for (int i = 0; i < this.linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, this.linhaAntiga.getCell(i).getData());
            }
            this.modelIndicativo.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            this.modelIndicativo.fireTableRowsUpdated(linha, linha);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    private void btnRemoverMouseClicked(MouseEvent evt) {                                        
    // Removing needs a selected row and navigation mode; a row being inserted or changed cannot be
    // removed.
    if (this.tblIndicativos.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }

        if (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO) {
            return;
        }

        linha = tblIndicativos.getSelectedRow();       
        String[] opcoes = new String[] {"Sim", "N\u00e3o"};
        // Option 0 is "Sim"; "Não" and closing the dialog both cancel.
        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirma\u00e7\u00e3o", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != 0) {
            return;
        }
        
        String sql, id = "";

        try {            
            // The database ID comes from IDIndicadores at the same row index. A row added since
            // the last load has no entry there, so the lookup throws, the exception is swallowed
            // and the database is left as it was.
            id = ((String[])IDIndicadores.get(linha))[0];
            sql = "DELETE FROM CONTABIL_PRECATORIO_INDICATIVO WHERE ID = " + id;
            int registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
            // Deletes by ID in the form's transaction and commits right away, independently of
            // saving the precatório.
            if (registrosAfetados == 1) {
                getTransacao().commit();
            } else {
                getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        } catch (Exception e) {
        }
        
        this.tblIndicativos.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            // The row is also removed from the model even when the database delete did not happen.
            this.modelIndicativo.removeRow(linha);
        } else {
            EddyTableModel.Row row = this.modelIndicativo.getRow(linha);
            for (int i = 0; i < this.linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, this.linhaAntiga.getCell(i).getData());
            }
            this.modelIndicativo.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            this.modelIndicativo.fireTableRowsUpdated(linha, linha);
        }

        // Reloads the grid from the database, which returns early when no indicatives remain for
        // the action.
        preencherGridIndicadores();
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }     
    
    private EddyLinkLabel btnAlterar;
    private EddyLinkLabel btnCancel;
    private JButton btnCancelar;
    private EddyLinkLabel btnInserir;
    private EddyLinkLabel btnRemover;
    private EddyLinkLabel btnSalvar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkDratetor;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel22;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTabbedPane jTabbedPane1;
    private JTable jTable1;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlSuspencao;
    private JPanel pnlTabs;
    private JPanel pnlTopo;
    private JScrollPane scrIndicativos;
    private JScrollPane scrlHistorico;
    private JComboBox txtAutoria;
    private JComboBox txtCidade;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtCodVara;
    private EddyFormattedTextField txtDataAjuizamento;
    private EddyFormattedTextField txtDataApresentacao;
    private EddyNumericField txtExercicio;
    private JTextField txtFornecedor;
    private JTextArea txtHistorico;
    private JTextField txtNumAcao;
    private JTextField txtNumPrecatorio;
    private JComboBox txtTipo;
    private JComboBox txtTipoProcesso;
    private JComboBox txtUF;
    private EddyNumericField txtValor;
    private EddyNumericField txtValor2;
    private EddyNumericField txtValorAnterior;
    private EddyNumericField txtValorAtual;
    private EddyNumericField txtValorCancelado;
    private EddyNumericField txtValorMonetarioAtual;
    /**
     * Its name, VL_PAGO, is cleared during each save and restored afterwards, as salvarRegistro
     * describes.
     */
    private EddyNumericField txtValorPago;
    // End of variables declaration//GEN-END:variables
}
