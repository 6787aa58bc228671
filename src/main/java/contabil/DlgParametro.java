package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import eddydata.modelo.tabela.EddyTableModel;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Fields use raw Vector and JComboBox types, so calls on them would otherwise raise unchecked
 * warnings.
 */
@SuppressWarnings( "unchecked" )
public class DlgParametro extends HotkeyDialog {
    
    private EddyTableModel mdlContratante;
    private String[] chaveItem = {"ID_RESPONSAVEL"};
    private JTable tblItem;
    private Vector chaveValorItem = new Vector<>();
    private final EddyFormattedTextField contratanteCpf = new EddyFormattedTextField();
    private final JTextField contratanteNome = new JTextField();
    private final JTextField contratanteEmailProfissional = new JTextField();
    private final JTextField contratanteEmailPessoal = new JTextField();
    private final JComboBox contratanteAssinatura = new JComboBox<>();
    /**
     * Starts at -1, which is outside any valid row index.
     */
    private int posicaoEdicao = -1;
    
    private Cadastro cadastro;
    private Acesso acesso;
    
    enum StatusGrid { INSERCAO, ALTERACAO, NAVEGACAO };    
    /**
     * Stays null until a mode is assigned.
     */
    private StatusGrid statusGrid;

    /** Armazena a linha antiga, antes da atualização */
    private EddyTableModel.Row linhaAntiga;
    
}
