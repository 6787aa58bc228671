package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.AntecipacaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.contascorrentes.xml.ConcessaoAdiantamentos_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.ContrapartidaVariacoesPatrimoniais_;
import syriria.contascorrentes.xml.Contratos_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.contascorrentes.xml.CronogramaDesembolsoMensal_;
import syriria.contascorrentes.xml.CronogramaTransferenciasFinanceiras_;
import syriria.contascorrentes.xml.CronogramaTransferenciasPrevidenciarias_;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DevolucaoAdiantamentos_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.EmpenhoEmitido_;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.OrgaoConcessor_;
import syriria.contascorrentes.xml.OrgaoRecebedor_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.PreEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.QuitacaoConvenios_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
import syriria.contascorrentes.xml.ReceitaArrecadar_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;
import syriria.contascorrentes.xml.TransferenciaPrevidenciaria_;
import syriria.contascorrentes.xml.UtilizadoAdiantamentos_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.DescritorContabil_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.NumeroContrato_;
import syriria.ppl.xml.NumeroConvenio_;
import syriria.ppl.xml.Numero_;

import com.thoughtworks.xstream.XStream;
import java.util.List;
import java.util.Map;

/**
 * Exports current-account (conta corrente) data as XML through XStream. The static method sets up
 * element and attribute names, and the instance keeps track of which accounting codes are being
 * exported.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {
    
    private List<ContaCorrente> contasCorrentes;
    /**
     * Used as a set: only the keys matter, and every value put into it is null. Lookups go through
     * the equals and hashCode of CodigoContabil_.
     */
    private Map<CodigoContabil_, Object> mapContasExportadas;
    
    public static void prepararXStream(XStream xstream, Integer mes, int id_exercicio) { 
        
        // With no month given, every plain name and every _13 or _14 variant is registered, so
        // documents of any month can be read. Because the _14 alias of each class comes last, that
        // is the name used for writing in this mode.
        if (mes==null) {
          xstream.alias("ArrecadacaoDiaria", ArrecadacaoDiaria_.class);
          xstream.alias("ArrecadacaoDiaria_14", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho", EmissaoEmpenho_.class);
          xstream.alias("EmissaoEmpenho_14", EmissaoEmpenho_.class);
                   
          xstream.alias("DetalheMovimentoMensal", DetalheMovimentoMensal_.class);
          xstream.alias("DetalheMovimentoMensal_13", DetalheMovimentoMensal_.class);
          xstream.alias("DetalheMovimentoMensal_14", DetalheMovimentoMensal_.class);
          xstream.aliasField("ContasCorrentes", DetalheMovimentoMensal_.class, "ContasCorrentes");
          xstream.aliasField("ContasCorrentes_14", DetalheMovimentoMensal_.class, "ContasCorrentes");
                    
          xstream.alias("DisponibilidadeFinanceira", DisponibilidadeFinanceira_.class);
          xstream.alias("DisponibilidadeFinanceira_14", DisponibilidadeFinanceira_.class);
          
          xstream.alias("DomicilioBancario", DomicilioBancario_.class);
          xstream.alias("DomicilioBancario_14", DomicilioBancario_.class);
        
          xstream.alias("CredorFornecedor", CredorFornecedor_.class);
          xstream.alias("CredorFornecedor_14", CredorFornecedor_.class);
          
          xstream.alias("IdentificadorReceitas", IdentificadorReceitas_.class);
          xstream.alias("IdentificadorReceitas_14", IdentificadorReceitas_.class);
          
          xstream.alias("VencimentoEmpenho", VencimentoEmpenho_.class);
          xstream.alias("VencimentoEmpenho_14", VencimentoEmpenho_.class);
          
          xstream.alias("InscricaoRPNaoProcessado", InscricaoRPNaoProcessado_.class);
          xstream.alias("InscricaoRPNaoProcessado_14", InscricaoRPNaoProcessado_.class);
        
          xstream.alias("PagamentoEmpenho", PagamentoEmpenho_.class);
          xstream.alias("PagamentoEmpenho_14", PagamentoEmpenho_.class);   
       
          xstream.alias("CancelamentoRP", CancelamentoRP_.class);
          xstream.alias("CancelamentoRP_14", CancelamentoRP_.class);
          
          xstream.alias("ConcessaoAdiantamentos", ConcessaoAdiantamentos_.class);
          xstream.alias("ConcessaoAdiantamentos_14", ConcessaoAdiantamentos_.class);
          
          xstream.alias("UtilizadoAdiantamentos", UtilizadoAdiantamentos_.class);
          xstream.alias("UtilizadoAdiantamentos_14", UtilizadoAdiantamentos_.class);
          
          xstream.alias("DevolucaoAdiantamentos", DevolucaoAdiantamentos_.class);
          xstream.alias("DevolucaoAdiantamentos_14", DevolucaoAdiantamentos_.class);
          
          xstream.alias("ConcessaoConvenios", ConcessaoConvenios_.class);
          xstream.alias("ConcessaoConvenios_14", ConcessaoConvenios_.class);
          
          xstream.alias("RecebimentoConvenios", RecebimentoConvenios_.class);
          xstream.alias("RecebimentoConvenios_14", RecebimentoConvenios_.class);
          
          xstream.alias("QuitacaoConvenios", QuitacaoConvenios_.class);
          xstream.alias("QuitacaoConvenios_14", QuitacaoConvenios_.class);
          
          xstream.alias("Contratos", Contratos_.class);
          xstream.alias("Contratos_14", Contratos_.class);
        
          xstream.alias("OrgaoRecebedor", OrgaoRecebedor_.class);
          xstream.alias("OrgaoRecebedor_14", OrgaoRecebedor_.class);
        
          xstream.alias("TransferenciaPrevidenciaria", TransferenciaPrevidenciaria_.class);
          xstream.alias("TransferenciaPrevidenciaria_14", TransferenciaPrevidenciaria_.class);
        
          xstream.alias("OrgaoConcessor", OrgaoConcessor_.class);
          xstream.alias("OrgaoConcessor_14", OrgaoConcessor_.class);
        
          xstream.alias("AntecipacaoReceitaOrcamentaria", AntecipacaoReceitaOrcamentaria_.class);
          xstream.alias("AntecipacaoReceitaOrcamentaria_14", AntecipacaoReceitaOrcamentaria_.class);
          
          xstream.alias("DotacaoUtilizada", DotacaoUtilizada_.class);
          xstream.alias("DotacaoUtilizada_14", DotacaoUtilizada_.class);
        
          xstream.alias("ContrapartidaVariacoesPatrimoniais_14", ContrapartidaVariacoesPatrimoniais_.class);
          
        } else if (mes.intValue() >= 13) {
          xstream.alias("ArrecadacaoDiaria", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho", EmissaoEmpenho_.class);
                   
          // No ContasCorrentes field alias is set in this branch; only month 14 gets
          // "ContasCorrentes_14", from the block below.
          xstream.alias("DetalheMovimentoMensal_"+mes, DetalheMovimentoMensal_.class);
                    
          xstream.alias("DisponibilidadeFinanceira", DisponibilidadeFinanceira_.class);
          
          xstream.alias("DomicilioBancario", DomicilioBancario_.class);
        
          xstream.alias("CredorFornecedor", CredorFornecedor_.class);
          
          xstream.alias("IdentificadorReceitas", IdentificadorReceitas_.class);
          
          xstream.alias("VencimentoEmpenho", VencimentoEmpenho_.class);
          
          xstream.alias("InscricaoRPNaoProcessado", InscricaoRPNaoProcessado_.class);
        
          xstream.alias("PagamentoEmpenho", PagamentoEmpenho_.class);   
       
          xstream.alias("CancelamentoRP", CancelamentoRP_.class);
          
          xstream.alias("ConcessaoAdiantamentos", ConcessaoAdiantamentos_.class);
          
          xstream.alias("UtilizadoAdiantamentos", UtilizadoAdiantamentos_.class);
          
          xstream.alias("DevolucaoAdiantamentos", DevolucaoAdiantamentos_.class);
          
          xstream.alias("ConcessaoConvenios", ConcessaoConvenios_.class);
          
          xstream.alias("RecebimentoConvenios", RecebimentoConvenios_.class);
          
          xstream.alias("QuitacaoConvenios", QuitacaoConvenios_.class);
          
          xstream.alias("Contratos", Contratos_.class);
        
          xstream.alias("OrgaoRecebedor", OrgaoRecebedor_.class);
        
          xstream.alias("TransferenciaPrevidenciaria", TransferenciaPrevidenciaria_.class);
        
          xstream.alias("OrgaoConcessor", OrgaoConcessor_.class);
        
          xstream.alias("AntecipacaoReceitaOrcamentaria", AntecipacaoReceitaOrcamentaria_.class);
          
          xstream.alias("DotacaoUtilizada", DotacaoUtilizada_.class);
        } else {
          xstream.alias("ArrecadacaoDiaria", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho", EmissaoEmpenho_.class);
                   
          xstream.alias("DetalheMovimentoMensal", DetalheMovimentoMensal_.class);
                    
          xstream.alias("DisponibilidadeFinanceira", DisponibilidadeFinanceira_.class);
          
          xstream.alias("DomicilioBancario", DomicilioBancario_.class);
        
          xstream.alias("CredorFornecedor", CredorFornecedor_.class);
          
          xstream.alias("IdentificadorReceitas", IdentificadorReceitas_.class);
          
          xstream.alias("VencimentoEmpenho", VencimentoEmpenho_.class);
          
          xstream.alias("InscricaoRPNaoProcessado", InscricaoRPNaoProcessado_.class);
        
          xstream.alias("PagamentoEmpenho", PagamentoEmpenho_.class);   
       
          xstream.alias("CancelamentoRP", CancelamentoRP_.class);
          
          xstream.alias("ConcessaoAdiantamentos", ConcessaoAdiantamentos_.class);
          
          xstream.alias("UtilizadoAdiantamentos", UtilizadoAdiantamentos_.class);
          
          xstream.alias("DevolucaoAdiantamentos", DevolucaoAdiantamentos_.class);
          
          xstream.alias("ConcessaoConvenios", ConcessaoConvenios_.class);
          
          xstream.alias("RecebimentoConvenios", RecebimentoConvenios_.class);
          
          xstream.alias("QuitacaoConvenios", QuitacaoConvenios_.class);
          
          xstream.alias("Contratos", Contratos_.class);
        
          xstream.alias("OrgaoRecebedor", OrgaoRecebedor_.class);
        
          xstream.alias("TransferenciaPrevidenciaria", TransferenciaPrevidenciaria_.class);
        
          xstream.alias("OrgaoConcessor", OrgaoConcessor_.class);
        
          xstream.alias("AntecipacaoReceitaOrcamentaria", AntecipacaoReceitaOrcamentaria_.class);
          
          xstream.alias("DotacaoUtilizada", DotacaoUtilizada_.class); 
        }
        
        // The null check must stay first: mes is an Integer, and comparing it to 14 unboxes it,
        // which throws on null. These _14 aliases are registered after the plain ones from the
        // branch above, and XStream writes a class under the alias registered last for it. So a
        // month-14 export writes the _14 names, while the plain names are still accepted when
        // reading.
        if (mes != null && mes == 14) {
          xstream.alias("ArrecadacaoDiaria_14", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho_14", EmissaoEmpenho_.class);

          xstream.aliasField("ContasCorrentes_14", DetalheMovimentoMensal_.class, "ContasCorrentes");

          xstream.alias("DisponibilidadeFinanceira_14", DisponibilidadeFinanceira_.class);

          xstream.alias("DomicilioBancario_14", DomicilioBancario_.class);

          xstream.alias("CredorFornecedor_14", CredorFornecedor_.class);

          xstream.alias("IdentificadorReceitas_14", IdentificadorReceitas_.class);

          xstream.alias("VencimentoEmpenho_14", VencimentoEmpenho_.class);

          xstream.alias("InscricaoRPNaoProcessado_14", InscricaoRPNaoProcessado_.class);

          xstream.alias("PagamentoEmpenho_14", PagamentoEmpenho_.class);   

          xstream.alias("CancelamentoRP_14", CancelamentoRP_.class);

          xstream.alias("ConcessaoAdiantamentos_14", ConcessaoAdiantamentos_.class);

          xstream.alias("UtilizadoAdiantamentos_14", UtilizadoAdiantamentos_.class);

          xstream.alias("DevolucaoAdiantamentos_14", DevolucaoAdiantamentos_.class);

          xstream.alias("ConcessaoConvenios_14", ConcessaoConvenios_.class);

          xstream.alias("RecebimentoConvenios_14", RecebimentoConvenios_.class);

          xstream.alias("QuitacaoConvenios_14", QuitacaoConvenios_.class);

          xstream.alias("Contratos_14", Contratos_.class);

          xstream.alias("OrgaoRecebedor_14", OrgaoRecebedor_.class);

          xstream.alias("TransferenciaPrevidenciaria_14", TransferenciaPrevidenciaria_.class);

          xstream.alias("OrgaoConcessor_14", OrgaoConcessor_.class);

          xstream.alias("AntecipacaoReceitaOrcamentaria_14", AntecipacaoReceitaOrcamentaria_.class);

          xstream.alias("DotacaoUtilizada_14", DotacaoUtilizada_.class);
        }
        
        xstream.aliasField("gen:AnoExercicio", DescritorContabil_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorContabil_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorContabil_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorContabil_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorContabil_.class, "DataCriacaoXML");
        xstream.aliasField("gen:MesExercicio", DescritorContabil_.class, "MesExercicio");
        
        // Fields with these names, declared with type Attribute, are written as XML attributes of
        // their element instead of child elements.
        xstream.useAttributeFor("xmlns",  Attribute.class);
        xstream.useAttributeFor("xmlns_aux", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi",  Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation",  Attribute.class);
        xstream.useAttributeFor("Modalidade",  Attribute.class);
        xstream.useAttributeFor("Tipo",  Attribute.class);
        
        // Java field names cannot contain ':', so the prefixed attribute names are mapped from
        // their underscore spellings. "xmlns" needs no mapping because its field name is already a
        // valid attribute name.
        xstream.aliasAttribute("xmlns:aux","xmlns_aux");
        xstream.aliasAttribute("xmlns:gen","xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi","xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation","xsi_schemaLocation");
                
        xstream.aliasField("gen:CNPJ", Identificacao_.class, "CNPJ");
        xstream.aliasField("gen:CPF", Identificacao_.class, "CPF");
        xstream.aliasField("gen:IdentificacaoEspecial", Identificacao_.class, "IdentificacaoEspecial");
        xstream.aliasField("gen:InscricaoGenerica", Identificacao_.class, "InscricaoGenerica");
        // Field aliases are keyed by declaring class, so each identification type needs its own
        // line to get the same gen:Numero element.
        xstream.aliasField("gen:Numero", CNPJ_.class, "Numero");
        xstream.aliasField("gen:Numero", CPF_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoEspecial_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoInscricaoGenerica_.class, "Numero");
        
        xstream.alias("ReceitaArrecadar", ReceitaArrecadar_.class);
        xstream.alias("DotacaoOrcamentaria", DotacaoOrcamentaria_.class);
        xstream.alias("PrevisaoReceitaOrcamentaria", PrevisaoReceitaOrcamentaria_.class);
        xstream.alias("AlteracaoDotacaoOrcamentaria", AlteracaoDotacaoOrcamentaria_.class);
        xstream.alias("ReforcoEmpenho", ReforcoEmpenho_.class);
        xstream.alias("AnulacaoEmpenho", AnulacaoEmpenho_.class);
        xstream.alias("CronogramaDesembolsoMensal", CronogramaDesembolsoMensal_.class);
        xstream.alias("PreEmpenho", PreEmpenho_.class);
        xstream.alias("EmpenhoEmitido", EmpenhoEmitido_.class);
        xstream.alias("LiquidacaoEmpenho", LiquidacaoEmpenho_.class);
        xstream.alias("CronogramaTransferenciasFinanceiras", CronogramaTransferenciasFinanceiras_.class);
        xstream.alias("CronogramaTransferenciasPrevidenciarias_", CronogramaTransferenciasPrevidenciarias_.class);
        
        // The plain ContrapartidaVariacoesPatrimoniais name exists only for exercises from 2020
        // on. With a null month the _14 alias was already registered, and since this one comes
        // later, the plain name is the one written.
        if (id_exercicio >= 2020) {
        	xstream.alias("ContrapartidaVariacoesPatrimoniais", ContrapartidaVariacoesPatrimoniais_.class);
        	xstream.aliasField("Contrapartida VP", ContrapartidaVariacoesPatrimoniais_.class, "Contrapartida_VP");
        	xstream.aliasField("Contrapartida VP", OrgaoRecebedor_.class, "Contrapartida_VP");
        }
        
        // The same gen:Numero and gen:Ano names are again set per class; a class left out here
        // keeps its bare field name in the XML.
        xstream.aliasField("gen:Numero", Numero_.class, "Numero");
        xstream.aliasField("gen:Ano", Numero_.class, "Ano");
        xstream.aliasField("gen:Orgao", Entidade_.class, "Orgao");
        xstream.aliasField("gen:UO", Entidade_.class, "UO");
        xstream.aliasField("gen:UE", Entidade_.class, "UE");
        xstream.aliasField("gen:Ano", NumeroContrato_.class, "Ano");
        xstream.aliasField("gen:Numero", NumeroContrato_.class, "Numero");
        xstream.aliasField("gen:Ano", NumeroConvenio_.class, "Ano");
        xstream.aliasField("gen:Numero", NumeroConvenio_.class, "Numero");
        xstream.aliasField("aux:CodigoComLicitacao", DespesaComLicitacao_.class, "CodigoComLicitacao");
        xstream.aliasField("aux:NumeroLicitacao", DespesaComLicitacao_.class, "NumeroLicitacao");
        xstream.aliasField("aux:Numero", LegislacaoMunicipal_.class, "Numero");
        
        // Registered after all aliases, and relied on to turn Attribute values into the attribute
        // text for the fields declared with useAttributeFor above.
        xstream.registerConverter(new AttributeConverter());
    }

    /**
     * mapContasExportadas must already be assigned, otherwise this throws NullPointerException. A
     * code counts as exported if it was registered for its own entity or, with entity 0, as an
     * aggregate.
     */
    public boolean isCodigoContabilExportado(CodigoContabil_ cc) {
       
        return mapContasExportadas.containsKey(cc);
        
    }
    
    /**
     * Adds every account code in the list, plus an entity-0 copy of it, to mapContasExportadas.
     * The map must already exist. A null list throws, and an empty list leaves the map unchanged.
     * Codes already present stay as they are.
     */
    private void gerarMapaContabil(List<ContaCorrente> contasCorrentes) {
        
        for(ContaCorrente ccorrentes : contasCorrentes) {
            
            CodigoContabil_ cc = ccorrentes.getCodigoContabil();
            
            if(!mapContasExportadas.containsKey(cc)) {
                mapContasExportadas.put(cc, null);
            }
            
            // also register the same account aggregated across entities (entidade 0)
            CodigoContabil_ cc_agreg = new CodigoContabil_();
            
            // Only the account and the entity are set on the aggregate key. For example, account X
            // under entities 2 and 5 yields three keys: (X,2), (X,5) and one shared (X,0). An
            // account already at entity 0 maps onto its own aggregate key.
            cc_agreg.setContaContabil( cc.getContaContabil() );
            cc_agreg.setEntidadeCtb(0);
            
            if(!mapContasExportadas.containsKey(cc_agreg)) {
                mapContasExportadas.put(cc_agreg, null);
            }          
        }    
        
    }
    
}
