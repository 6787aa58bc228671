package contabil.abertura;

import java.util.HashMap;

public class ContasCorrentes {

    /**
     * The map is static and shared by all callers, and it stays null until the first lookup calls
     * iniciar(). Keys are the nine-digit codes stored as int. All of them lie between 111110100
     * and 899720000, within Integer.MAX_VALUE (2147483647).
     */
    private static HashMap<Integer, Elemento> mapa = null;

    /**
     * Fills the map group by group. Each group creates one Elemento, sets its flags, and stores
     * that same object under every code that follows until the next new Elemento(). All codes of a
     * group share one instance, so a change to its fields shows under all of them. The order of
     * the puts matters, because a code put in two groups ends up with whatever the later group
     * set. A code repeated inside one group is harmless, since the same object is stored again.
     */
    private static void iniciar() {//este mapa contém contas correntes com campos. O TRUE significa que o campo é a conta corrente
        mapa = new HashMap<Integer, Elemento>();
        // Codes in this first group get recurso and aplicacao. Not all of them keep it; see the
        // note on 111111900 below.
        Elemento elemento = new Elemento();
        elemento.recurso = true;
        elemento.aplicacao = true;
        mapa.put(111110100, elemento); //Caixa Unica do Tesouro
        // This mapping does not last. 111111900 is put again in the next group, and so are
        // 111113000, 111115001 to 111115004 and 111115099. HashMap.put replaces the value for a
        // key already present, so a lookup for any of these seven codes returns the instance with
        // only conta set, not this one. Only 111110100, 113811400, 113812500 and the codes from
        // 821110000 to 892220000 keep recurso and aplicacao.
        mapa.put(111111900, elemento); //Numerario em transito - Arrecadacao
        mapa.put(111113000, elemento); //Banco Conta Movimento
        mapa.put(111115001, elemento); //Banco Conta Vinculada - Convenios
        mapa.put(111115002, elemento); //Banco Conta Vinculada - Salarios
        mapa.put(111115003, elemento); //Banco Conta Vinculada - FGTS
        mapa.put(111115004, elemento); //Banco Conta Vinculada - Moeda Estrangeira
        mapa.put(111115099, elemento); //Outras Contas Bancarias Vinculadas
        mapa.put(113811400, elemento); //Placas de Veiculos
        mapa.put(113812500, elemento); //Equipamentos de Processamento de Dados

        mapa.put(821110000, elemento); //Disponibilidade por destinacao de recursos
        mapa.put(821120000, elemento); //Disponibilidade por Destinacao de Recursos a Utilizar
        mapa.put(821130000, elemento); //Disponibilidade por Destinacao de Recursos Comprometidos por Insuficiencia de Caixa
        mapa.put(821140000, elemento); //Outros Atos Potenciais Ativos
        mapa.put(892110000, elemento); //Garantias de Valores
        mapa.put(892120000, elemento); //Seguros Contratados
        mapa.put(892210000, elemento); //Contragarantias de Valores
        mapa.put(892220000, elemento); //Contrataram Seguros

        // Reassigning the local variable does not touch the entries already stored; they keep
        // pointing at the previous object. Each later "elemento = new Elemento();" starts a new
        // group the same way.
        elemento = new Elemento();
        elemento.conta = true;
        mapa.put(111110200, elemento); //Fundos Rotativos
        mapa.put(111110402, elemento); //Outros Bancos Conta Arrecadacao - INSS
        // This put and the six below for 111113000 through 111115099 overwrite the
        // recurso/aplicacao mappings made in the first group for the same codes. From here on
        // these codes carry only conta.
        mapa.put(111111900, elemento); //Numerario em transito - Arrecadacao
        mapa.put(111113000, elemento); //Banco Conta Movimento
        // 111115000 appears only in this group. The codes 111115001 to 111115099 were also put in
        // the first group.
        mapa.put(111115000, elemento); //Outras Contas Bancarias Vinculadas
        mapa.put(111115001, elemento); //Banco Conta Vinculada - Convenios
        mapa.put(111115002, elemento); //Banco Conta Vinculada - Salarios
        mapa.put(111115003, elemento); //Banco Conta Vinculada - FGTS
        mapa.put(111115004, elemento); //Banco Conta Vinculada - Moeda Estrangeira
        mapa.put(111115099, elemento); //Outras Contas Bancarias Vinculadas

        // This fornecedor and contrato group holds the largest share of the codes. Two of its
        // codes, 213110200 and 218919903, are put again in an empenho group further down and lose
        // this mapping.
        elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.contrato = true;
        mapa.put(113110109, elemento); //Emprestimos Internos a Curto Prazo
        mapa.put(113110111, elemento); //Baixa a 10% da Variacao Cambial de Emprestimos Internos em Moeda Estrangeira a Curto Prazo
        mapa.put(113110112, elemento); //Apropriacao a 10% da Variacao Cambial de Emprestimos Internos em Moeda Estrangeira a Curto Prazo
        mapa.put(113110113, elemento); //Juros Ativos a Receber de Emprestimos Internos a Curto Prazo
        mapa.put(113110114, elemento); //Correcao Monetaria Ativa a Receber de Emprestimos Internos a Curto Prazo
        mapa.put(113110115, elemento); //Atualizacao Monetaria Ativa a Receber de Emprestimos Internos a Curto Prazo
        mapa.put(113110116, elemento); //Variacao Cambial Ativa a Receber de Emprestimos Internos em Moeda Estrangeira a Curto Prazo
        mapa.put(113110118, elemento); //Ajuste pelo Rendimento de Emprestimos Internos a Curto Prazo
        mapa.put(113110199, elemento); //Outras Variacoes Ativas de Emprestimos Internos a Curto Prazo
        mapa.put(113110200, elemento); //(-) Reducao ao Valor Recuperavel de Emprestimos Internos a Curto Prazo em Moeda Nacional
        mapa.put(113110300, elemento); //(-) Variacoes Cambiais de Emprestimos Internos em Moeda Estrangeira a Curto Prazo
        mapa.put(113110400, elemento); //(-) Correcao Monetaria de Emprestimos Internos a Curto Prazo
        mapa.put(113119900, elemento); //(-) Outros Emprestimos Internos a Curto Prazo
        mapa.put(211429901, elemento); //Outros Emprestimos Internos a Longo Prazo

          mapa.put(213110301, elemento); //Emprestimos e Financiamentos Internos de Curto Prazo do Mercado
        mapa.put(218810103, elemento); //Depositos em Garantia de Obras
        mapa.put(218810111, elemento); //Juros Passivos a Recolher
        mapa.put(112110101, elemento); //Dividas Fundadas a Receber
        mapa.put(112110102, elemento); //Dividas de Parcelamento a Receber
        mapa.put(112110190, elemento); //Outras Dividas Ativas
        mapa.put(112410000, elemento); //Creditos Parcelados a Receber
        mapa.put(112530000, elemento); //Creditos a Receber por Danos ao Patrimonio
        mapa.put(112540000, elemento); //Creditos de Contribuicoes a Receber
        mapa.put(112550000, elemento); //Administracao Tributaria
        mapa.put(112610100, elemento); //Apolice de Seguros
        mapa.put(112610200, elemento); //Titulos de Capitalizacao
        mapa.put(112610300, elemento); //Depositos Vinculados
        mapa.put(112630100, elemento); //(-) Perdas Estimadas com Creditos de Impostos, Taxas e Contribuicoes a Receber
        mapa.put(112630200, elemento); //(-) Perdas Estimadas com Creditos de Serv., Alugueis e Outros a Receber
        mapa.put(112630300, elemento); //(-) Perdas Estimadas com Outros Creditos a Receber
        mapa.put(113110101, elemento); //Municipios
        mapa.put(113110102, elemento); //Estados
        mapa.put(113110103, elemento); //Uniao Liquido a Receber
        mapa.put(113110104, elemento); //Outras Instituicoes
        mapa.put(113110105, elemento); //Titulos de Responsabilidade dos Entes da Federacao
        mapa.put(113110106, elemento); //Transferencia de Credito a Curto Prazo
        // 113110199 here, and 113110200 and 113119900 just below, were already put at the top of
        // this group with the same instance. Repeating them changes nothing.
        mapa.put(113110199, elemento); //Outros Creditos a Receber
        mapa.put(113110200, elemento); //(-) Reducao ao Valor Recuperavel de Creditos a Curto Prazo
        mapa.put(113119900, elemento); //(-) Outros Creditos
        mapa.put(113210100, elemento); //Materias Primas
        mapa.put(113210200, elemento); //Comestiveis de Origem Animal
        mapa.put(113210300, elemento); //Hortifrutigranjeiros
        mapa.put(113210400, elemento); //Higiene e Limpeza Domestica
        mapa.put(113210500, elemento); //Higiene e Limpeza Pessoal
        mapa.put(113210600, elemento); //Descartaveis e Copa
        mapa.put(113210700, elemento); //Papelaria
        mapa.put(113210800, elemento); //Limpeza Urbana
        mapa.put(113210900, elemento); //Fardamento dos Servidores
        mapa.put(113211000, elemento); //Mudas de Plantas Ornamentais
        mapa.put(113211100, elemento); //Fardamento dos Pacientes
        mapa.put(113211200, elemento); //Bandeiras
        mapa.put(113211300, elemento); //Sementes Melhoradas/Sementoides
        mapa.put(113211400, elemento); //Refratarios
        mapa.put(113219900, elemento); //Outros Materiais
        mapa.put(113310000, elemento); //Materiais de Processamento e Acondicionamento
        mapa.put(113410100, elemento); //Calcados e Uniformes
        mapa.put(113410200, elemento); //Passagens e Despesas com Locomocao
        mapa.put(113410300, elemento); //Material Bibliografico
        mapa.put(113410400, elemento); //Material Laboratorial
        mapa.put(113410500, elemento); //Material Odontologico
        mapa.put(113410600, elemento); //Vacinas
        mapa.put(113410700, elemento); //Medicamentos
        mapa.put(113419900, elemento); //Outros Materiais
        mapa.put(113510100, elemento); //Premios para Distribuicao em Eventos Culturais e Similares
        mapa.put(113510200, elemento); //Placas de Premiacao e Homenagem
        mapa.put(113510300, elemento); //Brinquedos para Distribuicao
        mapa.put(113519900, elemento); //Outros Materiais
        mapa.put(113610100, elemento); //Termometros, Balancas, Alcoolimetros, Bafometros e Aparelhos Similares
        mapa.put(113610200, elemento); //Veiculos para Entrega a Consumo
        mapa.put(113610300, elemento); //Materiais Diversos de Consumo, para Entrega a Consumo
        mapa.put(113810100, elemento); //Semoventes
        mapa.put(113810200, elemento); //Animais Consumiveis
        mapa.put(113811000, elemento); //Colecoes e Materiais Bibliograficos
        mapa.put(113811100, elemento); //Obras de Arte
        mapa.put(113811200, elemento); //Equipamentos de Refrigeracao
        mapa.put(113811300, elemento); //Teclado para Digitalizar Musica
        mapa.put(113811500, elemento); //Equipamentos de Micro e Audio
        mapa.put(113811600, elemento); //Mobiliario em Geral
        mapa.put(113811701, elemento); //Maquinas e Equipamentos de Producao Alimentar
        mapa.put(113811711, elemento); //Expurgo de Bens Moveis
        mapa.put(113811800, elemento); //Equipamentos de Protecao
        mapa.put(113811900, elemento); //Aparelhos, Equipamentos e Utensilios Medicos, Odontologicos
        mapa.put(113812001, elemento); //Equipamentos Hidraulicos e Eletricos
        mapa.put(113812002, elemento); //Equipamentos para Seguranca Publica
        mapa.put(113812300, elemento); //Equipamentos de Infraestrutura de Rede para Tecnologia de Informacao
        mapa.put(113812400, elemento); //Equipamentos de Rede para Telecomunicacoes
        mapa.put(113819900, elemento); //Outros Bens Moveis
        mapa.put(114110101, elemento); //Intangiveis - Software com Vida Util Definida
        mapa.put(114110100, elemento); //Intangiveis
        mapa.put(114110201, elemento); //Marcas, Direitos e Patentes Industriais com Vida Util Indefinida
        mapa.put(114110211, elemento); //Marcas, Direitos e Patentes Industriais com Vida Util Indefinida
        mapa.put(114110500, elemento); //Licencas e Franquias com Vida Util Indefinida
        mapa.put(114110800, elemento); //Outros Intangiveis
        mapa.put(115710000, elemento); //Alienacao de Intangiveis a Curto Prazo
        mapa.put(119110000, elemento); //Cessao de Credito a Curto Prazo
        mapa.put(119210000, elemento); //Creditos Decorrentes da Alienacao de Bens, Direitos ou Servicos a Receber a Curto Prazo
        mapa.put(119310000, elemento); //Creditos Diversos a Receber a Curto Prazo
        mapa.put(119410000, elemento); //Creditos a Receber de Pessoal a Curto Prazo
        mapa.put(119510000, elemento); //Recebiveis a Curto Prazo
        mapa.put(119610000, elemento); //Outros Creditos a Receber e a Curto Prazo
        mapa.put(119710000, elemento); //Creditos Tributarios a Receber
        mapa.put(121110101, elemento); //Divida Fundada Interna
        mapa.put(121110302, elemento); //Operacoes de Credito Internas Vincendas Intra-OFSS
        mapa.put(121110501, elemento); //Credores por Emprestimos Internos Contratuais
        mapa.put(121110503, elemento); //Prestamistas de Operacoes Internas Contratuais, Heranca Jacente e Cauções
        mapa.put(121110599, elemento); //Outras Contas a Pagar de Operacoes de Credito Internas
        mapa.put(121120501, elemento); //Credores por Emprestimos Internos Contratuais
        mapa.put(121120503, elemento); //Prestamistas de Operacoes Externas Contratuais, Heranca Jacente e Cauções
        mapa.put(121120599, elemento); //Outras Contas a Pagar de Operacoes de Credito Externas
        mapa.put(121130501, elemento); //Parcelamentos Assumidos Internos
        mapa.put(121130503, elemento); //Prestamistas de Parcelamentos Assumidos e Heranca Jacente
        mapa.put(121130599, elemento); //Outras Contas a Pagar de Operacoes de Credito Internas
        mapa.put(121140500, elemento); //Parcelamento de Tributos e Contribuicoes Sociais
        mapa.put(121150500, elemento); //Parcelamento de Obrigacoes a Pagar de Entes da Federacao
        mapa.put(121210100, elemento); //Obrigacoes Trabalhistas, Previdenciarias e Assistenciais a Pagar a Curto Prazo em Nivel Municipal
        mapa.put(121210401, elemento); //Outros Fornecedores
        mapa.put(121210402, elemento); //Outros Fornecedores
        mapa.put(121210410, elemento); //Outros Fornecedores
        mapa.put(121210499, elemento); //Outros Fornecedores
        mapa.put(121210500, elemento); //Fornecedores de Material e Prestacao de Servicos Residuais a Pagar
        mapa.put(121210601, elemento); //Emprestimos a Curto Prazo
        mapa.put(121210602, elemento); //Financiamentos Internos a Curto Prazo
        mapa.put(121210699, elemento); //Outros Emprestimos e Financiamentos a Curto Prazo
        mapa.put(121210700, elemento); //Precatoria
        mapa.put(121219801, elemento); //Depositos Saldo de Creditos sem Origem
        mapa.put(121219802, elemento); //Depositos Sobrestados, suspensos ou nao Processados
        mapa.put(121219803, elemento); //Entidades Conveniadas
        mapa.put(121219805, elemento); //Signos e Cheques a Compensar
        mapa.put(121219806, elemento); //Indenizacao a Particulares Transferida da Execucao Orcamentaria
        mapa.put(121219807, elemento); //Outras Contas a Pagar e a Curto Prazo de Exercicios Anteriores
        mapa.put(121219899, elemento); //Contas a Pagar e a Curto Prazo de Exercicios Anteriores
        mapa.put(121310103, elemento); //Emprestimos a Curto Prazo de Credores Extraorcamentarios
        mapa.put(121910100, elemento); //Contas a Pagar em Nivel Intraorcamentario
        mapa.put(121910200, elemento); //Contas a Pagar em Nivel Interestadual
        mapa.put(121910300, elemento); //Contas a Pagar em Nivel Intermunicipal
        mapa.put(121910400, elemento); //Contas a Pagar a Orgaos e Entidades de Outros Entes e Esferas
        mapa.put(121910500, elemento); //Contas a Pagar a Fundos dos RPPS
        mapa.put(121910600, elemento); //Contas a Pagar a Fundos
        mapa.put(121910700, elemento); //Contas Diversas a Pagar
        mapa.put(121919900, elemento); //Outras Contas a Pagar
        mapa.put(122110101, elemento); //Divida Fundada Interna
        mapa.put(122110102, elemento); //Divida Fundada Interna
        mapa.put(122110103, elemento); //Divida Fundada Interna
        mapa.put(122110104, elemento); //Dividas Contratuais Vincendas  interna
        mapa.put(122110105, elemento); //Dividas Contratuais Vincendas  -interna
        mapa.put(122110195, elemento); //Ajuste de Divida Fundada Interna
        mapa.put(122110196, elemento); //Ajuste ao Valor Presente de Emprestimos e Financiamentos Internos a Longo Prazo
        mapa.put(122110201, elemento); //Operacoes de Credito Internas Vincendas Intra-OFSS
        mapa.put(122110202, elemento); //Operacoes de Credito Internas Vincendas Intra-OFSS
        mapa.put(122110299, elemento); //Ajuste por Corrente Exercicio  de Operacoes de Credito Internas
        mapa.put(122120101, elemento); //Divida Fundada Externa
        mapa.put(122120102, elemento); //Divida Fundada Externa
        mapa.put(122120103, elemento); //Divida Fundada Externa
        mapa.put(122120104, elemento); //Dividas Contratuais Vincendas  Externa
        mapa.put(122120105, elemento); //Dividas Contratuais Vincendas  Externa
        mapa.put(122120195, elemento); //Dividas Contratuais Vincendas  Externa
        mapa.put(122120196, elemento); //Ajuste ao Valor Presente de Emprestimos e Financiamentos Externos a Longo Prazo
        mapa.put(122120199, elemento); //outras dividas fundadas externas
        mapa.put(122120201, elemento); //Operacoes de Credito Externas Vincendas Extra-OFSS
        mapa.put(122120202, elemento); //Operacoes de Credito Externas Vincendas Extra-OFSS
        mapa.put(122120299, elemento); //Ajuste por Corrente Exercicio  de Operacoes de Credito Externas
        mapa.put(122130100, elemento); //Parcelamentos Assumidos de Divida
        mapa.put(122130101, elemento); //Parcelamentos Assumidos de Divida
        mapa.put(122130102, elemento); //Parcelamentos Assumidos de Divida
        mapa.put(122130103, elemento); //Parcelamentos Assumidos de Divida
        mapa.put(122130104, elemento); //Parcelamentos Assumidos de Divida
        mapa.put(122130105, elemento); //Parcelamentos Assumidos de Divida
        mapa.put(122130195, elemento); //Ajuste ao Valor Presente de Parcelamentos  de Dividas
        mapa.put(122130196, elemento); //Ajuste ao Valor Presente de Parcelamentos  de Dividas
        mapa.put(122130199, elemento); //Ajuste por Corrente Exercicio  de Parcelamentos  de Dividas
        mapa.put(122130201, elemento); //Parcelamentos Assumidos de Operacoes de Credito
        mapa.put(122130202, elemento); //Parcelamentos Assumidos de Operacoes de Credito
        mapa.put(122130299, elemento); //Ajuste por Corrente Exercicio  de Parcelamentos  de Operacoes de Creditos
        mapa.put(122140100, elemento); //Parcelamento de Tributos e Contribuicoes Sociais
        mapa.put(122140200, elemento); //Parcelamento a Longo Prazo de Obrigacoes a Pagar a Entes Federativos
        mapa.put(122150100, elemento); //Provisoes de Precatorio para Pessoal
        mapa.put(122150200, elemento); //Provisoes de Precatorio de Terceiros

        mapa.put(211110106, elemento); //Investimentos e Aplicacoes Temporarios (c/ Compensacao Financeira)
        mapa.put(211440000, elemento); //Creditos Parcelados a Receber
        mapa.put(211450000, elemento); //Alienacao de Investimentos Permanentes/ Depreciacao e/ou Exaustao Acumulada a Curto Prazo
        mapa.put(212110101, elemento); //Divida Fundada Interna
        mapa.put(212110102, elemento); //Dividas Contratuais Vincendas  -interna
        mapa.put(212110103, elemento); //Ajuste por desag.Div.Fun.Interna
        mapa.put(212110201, elemento); //Operacoes de Credito Internas Vincendas Intra-OFSS
        mapa.put(212110202, elemento); //Def.Ativ.Op.Cred.Intr-OFSS
        mapa.put(212110203, elemento); //Ajuste por Corrente Exercicio  Op.Cred.Interna
        mapa.put(212130101, elemento); //Divida Fundada Externa
        mapa.put(212130102, elemento); //Dividas Contratuais Vincendas  - Externa
        mapa.put(212130103, elemento); //Ajuste por desag.Div.Fun.Externa
        mapa.put(212130201, elemento); //Operacoes de Credito Externas Vincendas Extra-OFSS
        mapa.put(212130202, elemento); //Def.Ativ.Op.Cred.Extr-OFSS
        mapa.put(212130203, elemento); //Ajuste por Corrente Exercicio  Op.Cred.Externa
        mapa.put(212140000, elemento); //Parcelamentos Concedidos  de Divida Ativa Tributaria
        mapa.put(212140101, elemento); //Concedidos a Receber
        mapa.put(212140102, elemento); //Concedidos Aj. Corrente Exercicio
        mapa.put(212140103, elemento); //Ajuste ao valor presente de Parc. Concedidos
        mapa.put(212140201, elemento); //Financiamentos Concedidos
        mapa.put(212140202, elemento); //Financiamentos Concedidos Aj. Corrente Exercicio
        mapa.put(212140203, elemento); //Ajuste ao valor presente de Fin. Concedidos
        mapa.put(212150000, elemento); //Divida Fundada Externa
        mapa.put(212150101, elemento); //Concedidos a Receber
        mapa.put(212150102, elemento); //Concedidos Aj. Corrente Exercicio
        mapa.put(212150103, elemento); //Ajuste ao valor presente de Parc. Concedidos
        mapa.put(212150201, elemento); //Financiamentos Concedidos
        mapa.put(212150202, elemento); //Financiamentos Concedidos Aj. Corrente Exercicio
        mapa.put(212150203, elemento); //Ajuste ao valor presente de Fin. Concedidos
        mapa.put(212210101, elemento); //Municipios
        mapa.put(212210102, elemento); //Estados
        mapa.put(212210103, elemento); //Uniao  - Titulos Resp. Entes Federados
        mapa.put(212210201, elemento); //Municipios
        mapa.put(212210202, elemento); //Estados
        mapa.put(212210203, elemento); //Uniao  - Titulos Resp. Entes Federados
        mapa.put(212310100, elemento); //Gestao de Estoques
        mapa.put(212310200, elemento); //Reducao ao Valor Recuperavel (-)
        mapa.put(212310300, elemento); //Ajuste de Perdas no Estoque
        mapa.put(212330100, elemento); //Gestao de Bens
        mapa.put(212330200, elemento); //Depreciacao Acumulada (-)
        mapa.put(212330300, elemento); //Corr./Transp.Contas de Bens Intangiveis
        mapa.put(212340000, elemento); //Cessao de Credito a Longo Prazo
        mapa.put(212340100, elemento); //Creditos  - Cessao
        mapa.put(212340200, elemento); //Cessao de Creditos - Ajuste pelo Rendimento
        mapa.put(212340300, elemento); //Cessao de Creditos - Ajuste ao Valor Provavel (-)
        mapa.put(212350100, elemento); //Creditos Decorrentes de Alienacao de Bens, Direitos ou Servicos
        mapa.put(212350200, elemento); //Alienacao de Bens, Direitos  Ajuste  Valor Provavel (-)
        mapa.put(212350300, elemento); //Alienacao de Bens, Direitos  Corr. Posterior a Alienacao
        mapa.put(212410100, elemento); //Bens a Alienar
        mapa.put(212410200, elemento); //Reducao ao Valor Recuperavel (-)
        mapa.put(212410300, elemento); //Depreciacao Acumulada (-)
        mapa.put(212510100, elemento); //Creditos a Receber a Longo Prazo
        mapa.put(212510200, elemento); //Reducao ao Valor Recuperavel (-)
        mapa.put(212510300, elemento); //Corr./Transp.Credito  Longo Prazo
        mapa.put(212530100, elemento); //Creditos Tributarios a Receber
        mapa.put(212530200, elemento); //Reducao ao Valor Recuperavel (-)
        mapa.put(212530300, elemento); //Corr./Transp. Bens de Exercicios Anteriores
        mapa.put(212540100, elemento); //Creditos de Contribuicoes a Receber
        mapa.put(212540200, elemento); //Reducao ao Valor Recuperavel (-)
        mapa.put(212540300, elemento); //Corr./Transp. Credito de Contribuicoes
        mapa.put(212550100, elemento); //Creditos Parcelados a Receber
        mapa.put(212550200, elemento); //Reducao ao Valor Recuperavel (-)
        mapa.put(212550300, elemento); //Corr./Transp. Conta Banco
        mapa.put(212610100, elemento); //Creditos a Receber em Nivel Intraorcamentario
        mapa.put(212610200, elemento); //Creditos a Receber em Nivel Interestadual
        mapa.put(212610300, elemento); //Creditos a Receber em Nivel Intermunicipal
        mapa.put(213110101, elemento); //Municipios
        mapa.put(213110102, elemento); //Estados
        mapa.put(213110111, elemento); //Amortizacao de Dividas de Parcelamento a Longo Prazo
        // This mapping is overwritten later. 213110200 is put again in an empenho group further
        // down, so lookups return that instance, not this fornecedor/contrato one.
        mapa.put(213110200, elemento); //Parcelamento de Tributos e Contribuicoes Sociais
        mapa.put(213110501, elemento); //Provisoes Judiciais
        mapa.put(213110502, elemento); //Garantias Depositarias
        mapa.put(213110503, elemento); //Encargos Patronais
        mapa.put(213210101, elemento); //Empresas
        mapa.put(213210102, elemento); //Titulos de Responsabilidade dos Entes da Federacao
        mapa.put(213210200, elemento); //Parcelamentos a Longo Prazo de Entes Federativos
        mapa.put(218810101, elemento);// Depositorios
        mapa.put(218810199, elemento); //Outros Depositos
        mapa.put(218810200, elemento); //Restos a Pagar Empenhados no Exercicio em Moeda Nacional
        mapa.put(218810301, elemento); //Obras e Instalacoes
        mapa.put(218810302, elemento); //Medicamentos e Material Hospitalar/Educacional
        mapa.put(218810401, elemento); //Restos a Pagar
        mapa.put(218810402, elemento); //Fundeb Restos a Pagar
        mapa.put(218810406, elemento); //Ciencia e Tecnologia
        mapa.put(218810499, elemento); //Outros recursos de transferencia
        mapa.put(218819900, elemento); //Outros Depositos e Recursos Vinculados na Rede Bancaria
        mapa.put(218910200, elemento); //Restos a Pagar Empenhados no Exercicio em Moeda Estrangeira
        mapa.put(218910300, elemento); //Restos a Pagar Empenhados em Exercicios Anteriores em Moeda Estrangeira
        mapa.put(218910401, elemento); //Outros Depositos
        mapa.put(218910402, elemento); //Outros Recursos
        mapa.put(218910499, elemento); //Outros Depositos e Recursos Vinculados na Rede Bancaria
        mapa.put(218910501, elemento); //Credor por Execucao de Obras
        mapa.put(218910502, elemento); //Credor por Execucao de Convenio
        mapa.put(218910701, elemento); //Restos a Pagar por Liquidar
        mapa.put(218910702, elemento); //Restos a Pagar por Liquidar
        mapa.put(218910801, elemento); //Restos a Pagar Padronizado
        mapa.put(218910802, elemento); //Restos a Pagar Nao Padronizado
        mapa.put(218910900, elemento); //Passivos Reestruturados em Moeda Estrangeira
        mapa.put(218910102, elemento); //Adiantamento de Cambio
        mapa.put(218910103, elemento); //Pagamentos a Efetuar
        mapa.put(218911000, elemento); //Gastos com Transporte de Subvencao ao Preco do Diesel
        mapa.put(218911101, elemento); //Credor por Execucao de Convenio de Custeio
        mapa.put(218911102, elemento); //Credor por Execucao de Convenio de Investimento
        mapa.put(218919901, elemento); //Depositos Saldo de Creditos sem Origem
        mapa.put(218919902, elemento); //Depositos Sobrestados, suspensos ou nao Processados
        // This mapping is overwritten later, in the same way as 213110200. 218919903 is put again
        // in an empenho group, and that mapping is the one returned.
        mapa.put(218919903, elemento); //Entidades Conveniadas
        mapa.put(218920101, elemento); //Credores por Emprestimos Contratuais
        mapa.put(218920102, elemento); //Prestamistas de Operacoes Contratuais, Heranca Jacente e Cauções
        mapa.put(218920200, elemento); //Parcelamento de Tributos e Contribuicoes Sociais
        mapa.put(218920301, elemento); //Provisoes Judiciais
        mapa.put(218920302, elemento); //Garantias Depositarias
        mapa.put(218920501, elemento); //Execucao de Obras
        mapa.put(218920502, elemento); //Gastos com Transporte de Subvencao ao Preco do Diesel
        mapa.put(218920600, elemento); //Passivos Reestruturados
        mapa.put(218929901, elemento); //Depositos Saldo de Creditos sem Origem
        mapa.put(218929902, elemento); //Depositos Sobrestados, suspensos ou nao Processados
        mapa.put(221410101, elemento); //Outros Depositos
        mapa.put(221410201, elemento); //Outros Depositos Vinculados
        mapa.put(221410300, elemento); //Receitas a Classificar
        mapa.put(221419800, elemento); //(-)Desconto em Rateio de Depositos ou Recursos Vinculados
        mapa.put(221420101, elemento); //Outros Depositos
        mapa.put(221420201, elemento); //Outros Depositos Vinculados
        mapa.put(221429800, elemento); //(-)Desconto em Rateio de Depositos ou Recursos Vinculados
        mapa.put(221430101, elemento); //Outros Depositos
        mapa.put(221430201, elemento); //Outros Depositos Vinculados
        mapa.put(221430300, elemento); //Receitas a Classificar
        mapa.put(221439800, elemento); //(-)Desconto em Rateio de Depositos ou Recursos Vinculados
        mapa.put(221439900, elemento); //Outros Depositos
        mapa.put(221440000, elemento); //Servicos da Divida Interna
        mapa.put(221450000, elemento); //Indenizacoes e Restituicoes
        mapa.put(222110101, elemento); //Dividas Consolidadas Internas
        mapa.put(222110102, elemento); //Dividas Consolidadas Internas
        mapa.put(222110199, elemento); //Obrigacoes em Bens e Valores Trasferidos
        mapa.put(222110200, elemento); //Obrigacoes de Entrega de Servicos Recebidos
        mapa.put(222130101, elemento); //Dividas Consolidadas Externas
        mapa.put(222130103, elemento); //Responsabilidades pelas Dividas
        mapa.put(222130199, elemento); //Outras Obrigacoes em Saldos Credores Corr. de Operacoes Externas Contratuais
        mapa.put(222130200, elemento); //Obrigacoes de Entrega de Servicos Recebidos
        mapa.put(222140101, elemento); //Divida Ativa em Nivel Municipal
        mapa.put(222140103, elemento); //Responsabilidade pela Cessao de Creditos
        mapa.put(222140199, elemento); //Outras Obrigacoes em Nivel Municipal
        mapa.put(222140200, elemento); //Obrigacoes de Entrega de Servicos Recebidos
        mapa.put(222150101, elemento); //Divida Ativa em Nivel Nacional
        mapa.put(222150103, elemento); //Responsabilidade pela Cessao de Creditos
        mapa.put(222150199, elemento); //Outras Obrigacoes em Nivel Nacional
        mapa.put(222150200, elemento); //Obrigacoes de Entrega de Servicos Recebidos
        mapa.put(222210100, elemento); //Contas a Pagar de Exercicios Anteriores em Nivel Federativo
        mapa.put(222210200, elemento); //Contas a Pagar com Vencimento no Curto Prazo
        mapa.put(222310100, elemento); //Operacoes Contratuais na Alienacao de Investimentos Permanentes
        mapa.put(222310200, elemento); //Depreciacao Acumulada de Bens e Direitos Alienados
        mapa.put(222330100, elemento); //Gestao de Bens Moveis
        mapa.put(222330200, elemento); //Gestao de Bens Imoveis
        mapa.put(222330300, elemento); //Obrigacoes em Saldos Credores dos Bens Moveis e Imoveis
        mapa.put(222340100, elemento); //Operacoes Contratuais na Cessao de Creditos
        mapa.put(222340200, elemento); //Cessao de Creditos - Responsabilidades por Reserva Tecnica
        mapa.put(222340300, elemento); //Cessao de Creditos - Ajustes pelo Risco Provavel
        mapa.put(222350000, elemento); //Operacoes Contratuais na Aquisicao de Sinistrados, Salvados e Parcelados
        mapa.put(222410100, elemento); //Bens a Alienar
        mapa.put(222510100, elemento); //Creditos a Receber a Longo Prazo
        mapa.put(222510200, elemento); //Alongamento de Credito em Nivel Interno
        mapa.put(222530100, elemento); //Creditos Tributarios a Receber em Exercicios Anteriores
        mapa.put(222530200, elemento); //Valores a Restituir
        mapa.put(222540100, elemento); //Contribuicoes Sociais a Receber em Exercicios Anteriores
        mapa.put(222540200, elemento); //Outros Creditos Previdenciarios
        mapa.put(222550000, elemento); //Obrigacoes Contratuais na Cessao de Credito em Nivel Interno
        mapa.put(222610100, elemento); //Emprestimos em Nivel Intraorcamentario
        mapa.put(222610200, elemento); //Emprestimos em Nivel Externo
        mapa.put(222810000, elemento); //Conversao de Obrigacoes em Quotas de Organismos
        mapa.put(222830000, elemento); //Operacoes de Credito Internas Intra-OFSS / Servicos de Terceiros
        mapa.put(222840000, elemento); //Outros Bens Recebidos Run Off
        mapa.put(222850000, elemento); //Outras Obrigacoes Run OFF
        mapa.put(222910000, elemento); //Consignacoes
        mapa.put(223110100, elemento); //Emprestimos e Financiamentos a Longo Prazo em Nivel Interno
        mapa.put(223110200, elemento); //Parcelamento de Tributos e Contribuicoes Sociais
        mapa.put(223210100, elemento); //Titulos Garantidos
        mapa.put(223210200, elemento); //Parcelamento a Longo Prazo de Obrigacoes a Pagar a Entes Federativos
        mapa.put(228910201, elemento); //Depositos para Pagamento de Precatorios Dispensados
        mapa.put(228910202, elemento); //Depositos Bloqueados por Ordem Judicial-Precatorios Requisitados
        mapa.put(228910300, elemento); //Alienacao de Bens Moveis e Imoveis
        mapa.put(228919905, elemento); //Depositos Bloqueados por Ordem Judicial - Diversos
        mapa.put(811100101, elemento); //Credito Empenhado A Liquidar Interno
        mapa.put(811100102, elemento); //Credito Empenhado A Liquidar Interno
        mapa.put(811100201, elemento); //Credito Empenhado Liquidado Interno
        mapa.put(811100202, elemento); //Credito Empenhado Liquidado Interno
        mapa.put(811100301, elemento); //Credito  Empenhado  A Liquidar  Externo
        mapa.put(811100302, elemento); //Credito  Empenhado  A Liquidar Externo
        mapa.put(811100401, elemento); //Credito  Empenhado  Liquidado  Externo
        mapa.put(811100402, elemento); //Credito  Empenhado  Liquidado  Externo
        mapa.put(811100501, elemento); //Credito Empenhado Liquidado a Pagar Interno
        mapa.put(811100502, elemento); //Credito Empenhado Liquidado a Pagar Interno
        mapa.put(811100601, elemento); //Credito Empenhado Liquidado a Pagar Externo
        mapa.put(811100602, elemento); //Credito Empenhado Liquidado a Pagar Externo
        mapa.put(811100701, elemento); //Credito Empenhado Pago Interno
        mapa.put(811100702, elemento); //Credito Empenhado Pago Interno
        mapa.put(811100801, elemento); //Credito Empenhado Pago Externo
        mapa.put(811100802, elemento); //Credito Empenhado Pago Externo
        mapa.put(811200101, elemento); //Credito  A Liquidar  Interno
        mapa.put(811200102, elemento); //Credito  A Liquidar Interno
        mapa.put(811200201, elemento); //Credito  Liquidado  Interno
        mapa.put(811200202, elemento); //Credito   Liquidado Interno
        mapa.put(812100101, elemento); //Credito Empenhado  Interno
        mapa.put(812100102, elemento); //Credito Empenhado  Interno
        mapa.put(812100201, elemento); //Execucao Restos a Pagar Interno Inscrito
        mapa.put(812100202, elemento); //Execucao Restos a Pagar Interno Inscrito
        mapa.put(812100301, elemento); //Execucao Restos a Pagar Interno Pago
        mapa.put(812100302, elemento); //Execucao Restos a Pagar Interno Pago
        mapa.put(812100401, elemento); //Execucao Restos a Pagar Interno Cancelado no Exercicio
        mapa.put(812100402, elemento); //Execucao Restos a Pagar Interno Cancelado no Exercicio
        mapa.put(812100501, elemento); //Execucao Restos a Pagar Interno Cancelado no Exerc. Anterior
        mapa.put(812100502, elemento); //Execucao Restos a Pagar Interno Cancelado no Exerc. Anterior
        mapa.put(812100601, elemento); //Execucao Restos a Pagar Interno Transferido
        mapa.put(812100602, elemento); //Execucao Restos a Pagar Interno Transferido
        mapa.put(812200101, elemento); //Credito  Interno Disponivel
        mapa.put(812200102, elemento); //Credito Interno Disponivel
        mapa.put(812200201, elemento); //Credito Utilizado Interno
        mapa.put(812200202, elemento); //Credito  Utilizado Interno
        mapa.put(894220101, elemento); //Disponibilidade de Recursos
        mapa.put(894220102, elemento); //Disponibilidade de Recursos
        mapa.put(894220103, elemento); //Disponibilidade de Recursos
        mapa.put(894220104, elemento); //Disponibilidade de Recursos
        mapa.put(894220201, elemento); //Disponibilidade por Destinacao de Recursos
        mapa.put(894220202, elemento); //Disponibilidade por Destinacao de Recursos
        mapa.put(894220203, elemento); //Disponibilidade por Destinacao de Recursos
        mapa.put(894220204, elemento); //Disponibilidade por Destinacao de Recursos
        mapa.put(894220301, elemento); //Superavit Financeiro
        mapa.put(894220302, elemento); //Superavit Financeiro
        mapa.put(894220303, elemento); //Superavit Financeiro
        mapa.put(894220304, elemento); //Superavit Financeiro
          mapa.put(113810800, elemento); //(-) Outros Créditos
        mapa.put(113810900, elemento); //(-) Outros Investimentos e Aplicações Temporárias a Curto Prazo
        mapa.put(112450101, elemento); //Outros Convenios a Receber
        mapa.put(811210101, elemento); //Credito Empenhado Em Liquidacao Inscrito Interno
        mapa.put(812219901, elemento); //Outros Depositos e Recursos Vinculados na Rede Bancaria
        mapa.put(895720000, elemento); //Quota Orcamentaria a Descentralizar
        mapa.put(811210105, elemento);
        mapa.put(811210106, elemento); //Credito Empenhado em Liquidacao por Liquidar Convenio
        mapa.put(811210107, elemento); //Credito Empenhado em Liquidacao Liquidado  Convenio
        mapa.put(811210108, elemento); //Credito Empenhado em Liquidacao Liquidado a Pagar Convenio
        mapa.put(811210109, elemento); //Credito Empenhado em Liquidacao Pagamento a Efetuar Convenio
        mapa.put(811210110, elemento); //Credito Empenhado em Liquidacao A Liquidar Convenio a Efetuar como D<FONTE de recurso>
        mapa.put(811210111, elemento); //Credito Empenhado em Liquidacao Liquidado  Convenio a Efetuar como D<FONTE de recurso>
        mapa.put(812210105, elemento); //Execucao de Restos a Pagar Convenios - Pagos a Liquidar - CSG
        mapa.put(812210106, elemento); //Execucao de Restos a Pagar Convenios - Pagos a Liquidar Exercicios Anteriores - RPNP
        mapa.put(812210107, elemento); //Execucao de Restos a Pagar Convenios - Pagos Liquidados - CSG
        mapa.put(812210108, elemento); //Execucao de Restos a Pagar Convenios - Pagos Liquidados  Exercicios Anteriores- RPNP
        mapa.put(812210109, elemento); //Execucao de Restos a Pagar Convenios - Cancelados  Liquidado  - CSG
        mapa.put(812210110, elemento); //Execucao de Restos a Pagar Convenios - Cancelados  Liquidado  Exercicios Anteriores - RPNP
        mapa.put(812210111, elemento); //Credito Empenhado em Liquidacao A Liquidar Inscrito Convenio
        mapa.put(895220102, elemento); //Repasses Constitucionais
        mapa.put(812210101, elemento); //Credito Disponibilizado por Destaque Convenios
        mapa.put(119110100, elemento); //Cessao de Credito Parcelado a Curto Prazo Interno
        mapa.put(119110200, elemento); //Cessao de Credito Parcelado  a Curto Prazo  Externo
        mapa.put(119119900, elemento); //Outros Creditos
        mapa.put(121110304, elemento); //Covenio transf.parceiros publicos
        mapa.put(121110305, elemento); //Convenio transf.parceiros privados
        mapa.put(121110306, elemento); //Convenio transf.parceiros do Exterior
        mapa.put(121110307, elemento); //Convenio transf.instituto nacional comunitario
        mapa.put(121110308, elemento); //Convenio transf.empresas
        mapa.put(121110309, elemento); //Convenio transf.fundacao publica
        mapa.put(121110310, elemento); //Convenios passivos
        mapa.put(121110311, elemento); //Convenio captacao securitas
        mapa.put(121110312, elemento); //Convenio de custeio para pag.despesas (prevista e aprovada)
        mapa.put(218810112, elemento); //Convenios Passivos
        mapa.put(218810802, elemento); //Restos a Pagar Nao Padronizado
        mapa.put(218920201, elemento); //Convênios Transferidos
        mapa.put(218920211, elemento); //Convênios Transferidos
        // 218920301 was already put earlier in this group. The label differs, but the stored
        // object is the same, so this second put has no effect.
        mapa.put(218920301, elemento); //Valores Recebidos em Garantia
        mapa.put(218920311, elemento); //Valores Recebidos em Garantia
        mapa.put(218929801, elemento); //Cessão de Créditos
        mapa.put(218929811, elemento); //Cessão de Créditos
        mapa.put(218939801, elemento); //Depósitos de Exercícios Anteriores
        mapa.put(218939811, elemento); //Depósitos de Exercícios Anteriores
        mapa.put(221910001, elemento); //Serviço da Dívida - Amortizada/Amortizada de Exercícios Anteriores
        mapa.put(221910011, elemento); //Serviço da Dívida - Amortizada/Amortizada de Exercícios Anteriores
        mapa.put(221920001, elemento); //Juros/Encargos Amortizados
        mapa.put(221920011, elemento); //Juros/Encargos Amortizados
        mapa.put(895110000, elemento); //Participação do MUnicípio no ICMS
        mapa.put(899220301, elemento); //Arrecadação por Conta de Transferências Diretas
        mapa.put(899220102, elemento); //Arrecadação por Conta de Alienação de Bens
        mapa.put(899720000, elemento); //Superavit Financeiro
        mapa.put(899220302, elemento); //Despesas pagas com arrecadação
        mapa.put(213110112, elemento); // Conta Vinculada ao Convênio
          mapa.put(213210199, elemento); //Conta Vinculada ao Convênio
        mapa.put(121210199, elemento); //Conta Vinculada ao Convênio
        mapa.put(213210202, elemento); //Conta Vinculada ao Convênio
        mapa.put(223111002, elemento); //Conta Vinculada ao Convênio



        // This is a receita-only group. 112510500 and 121110401 each appear twice in it, and both
        // puts store this same instance, so the second has no effect.
        elemento = new Elemento();
        elemento.receita = true;
        mapa.put(112110105, elemento); //Prefeituras
        mapa.put(112110202, elemento); //Convenios a Receber
        mapa.put(112510101, elemento); //Creditos Notas Fiscais
        mapa.put(112510102, elemento); //Creditos de Contribuicoes FAEB
        mapa.put(112510103, elemento); //Creditos Precatorias Judiciais
        mapa.put(112510104, elemento); //Alerta Inadimplencia
        mapa.put(112510105, elemento); //Contratos e Reposicao de Eventos/Indenizacao de Seguro
        mapa.put(112510106, elemento); //Outros Repasses a Receber
        mapa.put(112510107, elemento); //Demonstrativos Mensais - Repasses Diversos
        mapa.put(112510108, elemento); //valores recebidos através de apresentação de vetor de recebimento
        mapa.put(112510201, elemento); //Credito Cronograma FUNDEB
        mapa.put(112510202, elemento); //Valores Bloqueados - Auxilio financ.apoio mercantil - FUNDEB
        mapa.put(112510301, elemento); //Convênios a Receber/Curto Prazo
        mapa.put(112510401, elemento); //Credito Cronograma FUNDEB  curto prazo
        mapa.put(112510500, elemento); //Receita a classificar
        mapa.put(112510600, elemento); //Receita a Regularizar
        mapa.put(112519900, elemento); //Outros Recebimentos de Receitas Administradas Pela RFB - Recolhimentos Diversos
        mapa.put(112210000, elemento); //Dividas Ativas Tributarias de ISS - curto prazo
        mapa.put(112220000, elemento); //Dividas Ativas Tributarias de IPTU - curto prazo
        mapa.put(112230000, elemento); //Dividas Ativas Tributarias de ITBI - curto prazo
        mapa.put(112240000, elemento); //Dividas Ativas Tributarias de Iluminacao Publica- curto prazo
        mapa.put(112250000, elemento); //Dividas Ativas Tributarias de Outras Taxas - curto prazo
        mapa.put(112310100, elemento); //Dividas Ativas Nao Tributarias de Locacoes / Cessoes Diversas - curto prazo
        mapa.put(112310200, elemento); //INSS - Resarcimento Servidor Cedido
        mapa.put(112320100, elemento); //Dividas Ativas Nao Tributarias de Servicos de Limpeza e Manutencao- curto prazo
        mapa.put(112320200, elemento); //Dividas Ativas Nao Tributarias de Multas- curto prazo
        mapa.put(112330100, elemento); //Dividas Ativas Nao Tributarias de Arrendamento de Abrigos de Onibus - curto prazo
        mapa.put(112330200, elemento); //Dividas Ativas Nao Tributarias de Aluguel de Instalacoes Publicas- curto prazo
        mapa.put(112340000, elemento); //Dividas Ativas Nao Tributarias de Fornecimento de Materiais- curto prazo
        mapa.put(112350000, elemento); //Dividas Ativas Nao Tributarias de Servicos de Operacao/Manutencao- curto prazo
        mapa.put(121110401, elemento); //Divida Fundada Externa
        mapa.put(121110200, elemento); //Financiamentos Internos a Curto Prazo
        mapa.put(121110301, elemento); //Financiamentos Internos a Curto Prazo
        mapa.put(121120200, elemento); //Emprestimos Externos a Curto Prazo
        mapa.put(121120301, elemento); //Financiamentos Externos a Curto Prazo
        mapa.put(121130200, elemento); //Parcelamento de Tributos e Contribuicoes Sociais
        mapa.put(121130301, elemento); //Parcelamentos Assumidos de Operacoes de Creditos Externas
        mapa.put(121140200, elemento); //parcelamentos e emprestimos intra proprio orgao
        mapa.put(121140300, elemento); //parcelamentos e emprestimos intra orgao Fundo Previdenciario criados
        mapa.put(121150200, elemento); //parcelamentos e emprestimos intra proprio orgao
        mapa.put(121150300, elemento); //parcelamentos e emprestimos intra orgao Fundo Previdenciario criados
        mapa.put(832300000, elemento); //Controle de Creditos - Precatorias
        mapa.put(832400000, elemento); //Execucao da Inscricao de Creditos a Receber - Precatorias Inscritas
        mapa.put(832500000, elemento); //Execucao da Inscricao de Creditos a Receber - Precatorias Baixadas
        mapa.put(832310100, elemento); //Precatorios - Contraprestacao dos Ativos da Execucao Orcamentaria
        mapa.put(112510500, elemento); //Receitas a Classificar
        mapa.put(121110401, elemento); //Divida Fundada Interna a Curto Prazo
        mapa.put(895110100, elemento); //Previsão Inicial de Receita
        mapa.put(121110403, elemento); //Divida Fundada Externa - Aval da União
        mapa.put(121110404, elemento); //Operacoes de Credito Internas em Fase de Contratacao Vinculacao Automatica
        mapa.put(121110406, elemento); //Divida Fundada Interna - Aval da União
        mapa.put(121110407, elemento); //Divida Fundada Interna Externa de Curto Prazo Passivo Contingente
        mapa.put(112150199, elemento); //Outros Dividas a Receber de Curto Prazo de Pessoal
        // This instance sets receita, aplicacao and recurso. The later group with the same three
        // flags is a separate object, so the two groups do not share changes to their fields.
        elemento = new Elemento();
        elemento.receita = true;
        elemento.aplicacao = true;
        elemento.recurso = true;
        mapa.put(621110000, elemento); //Receitas Correntes
        mapa.put(621120100, elemento); //Deducoes de Receitas
        mapa.put(621120200, elemento); //Deducao Formacao do FEFUP/FAEP
        mapa.put(894110100, elemento); //Receita Prevista a Incorporar
        // This instance gets its flags on the lines after the blank one. Those three flags apply
        // to the four codes below.
        elemento = new Elemento();

        elemento.convenio = true;
        elemento.fornecedor = true;
        elemento.dtpagto = true;
        mapa.put(894610200, elemento); //Convenios Recebidos
        mapa.put(894620200, elemento); //Convenios Recebidos Liquidados
        mapa.put(811210102, elemento); //Credito Empenhado a Liquidar- Inscrito
        mapa.put(811210103, elemento); //Crédito Empenhado Interno Em Liquidacao  por liquidar - Convenio Cancelado
        elemento = new Elemento();
        elemento.receita = true;
        elemento.aplicacao = true;
        elemento.recurso = true;
        mapa.put(521110000, elemento); //Orcamento Aprovado
        mapa.put(521120100, elemento); //Interferencia Low Creditos
        mapa.put(521120200, elemento); //Reservas do Legislativo
        mapa.put(521210000, elemento); //Plano Plurianual
        mapa.put(521290000, elemento); //Gestao Fiscal
        mapa.put(621200000, elemento); //Receitas Intra-OFSS
        mapa.put(621310000, elemento); //Transferencias Correntes Recebidas
        mapa.put(621320000, elemento); //Transferencias de Capital Recebidas
        mapa.put(621330000, elemento); //Conferencias para Expansao Financeira/Operacao de Credito/FEPROUP
        mapa.put(621340000, elemento); //Conferencias para Expansao Financeira/ Resultado Operacional
        mapa.put(621380000, elemento); //Contrapartida no valor presente da renda  de uma Obrigacao
        // This group and the next one build two separate instances, and each has only fichaDespesa
        // set.
        elemento = new Elemento();
        elemento.fichaDespesa = true;
        mapa.put(522110000, elemento); //Licitacoes e Contratos
        mapa.put(622110000, elemento); //Licitações e Contratos
        mapa.put(622120100, elemento); //Adocoes em Desacordo com a Lei
        mapa.put(622129900, elemento); //Outros Valores Corrigidos
        elemento = new Elemento();
        elemento.fichaDespesa = true;
        mapa.put(522120100, elemento); //Materiais de Consumo Recebidos Pendentes de Inscricao e Apropriacao
        mapa.put(522120201, elemento); //Autorizacao Fornecimento de Ordem de Entrega-AFE
        mapa.put(522120202, elemento); //Material de Consumo Emprestado de Terceiros
        mapa.put(522120203, elemento); //Materiais a Sofrer Acao de Terceiros para Fins de Analises, Processamentos
        mapa.put(522120301, elemento); //Processado
        mapa.put(522120302, elemento); //Errado
        mapa.put(522120303, elemento); //A Processar
        mapa.put(522130100, elemento); //Contratos Celebrados em Nome dos Municipios
        mapa.put(522130200, elemento); //Garantias de Fiancas Bancarias
        mapa.put(522130300, elemento); //Responsabilidade dos Municipios por Tributos PIS, PASEP, INSS e Outros
        mapa.put(522130400, elemento); //Credito Orcamentario Homologado
        mapa.put(522130700, elemento); //Bens em Comodato
        mapa.put(522190101, elemento); //Controle de Movimentacao de Bens Moveis
        mapa.put(522190109, elemento); //Controle de Movimentacao de Bens Moveis
        mapa.put(522190201, elemento); //Controle de Licitacoes
        mapa.put(522190209, elemento); //Controle de Licitacoes
        mapa.put(522190301, elemento); //Passagens
        mapa.put(522190309, elemento); //Controle de Processamentos
        mapa.put(522190400, elemento); //Controle de Pastas de Veiculos Oficiais
        elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.empenho = true;
        mapa.put(522910100, elemento); //Empenhos Emitidos
        mapa.put(531100000, elemento); //Comprometimento do Orcamento
        mapa.put(531200000, elemento); //Credito Bloqueado
        mapa.put(531700000, elemento); //Virada de Contas
        mapa.put(532100000, elemento); //Comprometimento do Orcamento - Inscricao em Restos a Pagar
        mapa.put(532200000, elemento); //Credito Disponivel
        mapa.put(532700000, elemento); //Virada de Contas
        mapa.put(891210200, elemento); //Inadimplencia Entidades Externas
        mapa.put(891210300, elemento); //Receitas de Imoveis
        mapa.put(891220200, elemento); //Parcelamento de Tributos
        mapa.put(891220300, elemento); //Certidao Negativa de Debito
        mapa.put(891220400, elemento); //INSS Cota Patronal
        mapa.put(891220500, elemento); //INSS Contribuicao Servidor
        mapa.put(896210100, elemento); //Creditos Inscritos em Divida Ativa
        mapa.put(899510000, elemento); //Inscricao de Disponibilidades
        // This group and the next each make their own fornecedor-only instance for a single code.
        // The later groups that set only fornecedor are also separate objects.
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(522910200, elemento); //Empenhos Liquidados
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(522910900, elemento); //Empenhos Estimativos
        elemento = new Elemento();
        elemento.fichaDespesa = true;
        mapa.put(722110101, elemento); //Orcamentarios
        mapa.put(722110102, elemento); //Dotacao Bruta
        mapa.put(722110109, elemento); //Projetos/Atividades/Operacoes Especiais
        mapa.put(822110101, elemento); //Orcamentarios
        mapa.put(822110102, elemento); //Recursos
        mapa.put(822110103, elemento); //Dotacao Bruta
        mapa.put(822110104, elemento); //Projetos/Atividades/Operacoes Especiais
        mapa.put(822120101, elemento); //Orcamento Aprovado
        mapa.put(822120102, elemento); //Orcamento Aprovado
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(631300000, elemento); //Outras Obrigacoes Fiscais a Curto Prazo
        mapa.put(891110000, elemento); //IRRF
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(195200100, elemento); //Amortizacao Acumulada do Direito de Uso de Imovel de Terceiros a Curto Prazo
        mapa.put(195200200, elemento); //Amortizacao Acumulada do Direito de Uso de Software de Terceiros a Curto
        mapa.put(293130102, elemento); //Depreciacao Acumulada dos Bens Moveis Registrados com Custo Corrigido
        mapa.put(293130109, elemento); //(Depreciacao Acumulada para Ajuste do Valor de Mercado) de Bens Moveis
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(631910000, elemento); //INSS
        mapa.put(631990000, elemento); //Outras Obrigacoes Fiscais Aplicacoes Diretas
        mapa.put(632910100, elemento); //INSS
        mapa.put(632910200, elemento); //Outras Obrigacoes Fiscais Aplicacoes Diretas
        mapa.put(632990000, elemento); //Outras Obrigacoes Fiscais Proprio Orgao
        elemento = new Elemento();
        elemento.receita = true;
        mapa.put(899110100, elemento); //Realizaão da Receita Orçada
        // This group and the two that follow set only empenho, and each uses a separate instance.
        elemento = new Elemento();
        elemento.empenho = true;
        mapa.put(894310000, elemento); //Empenhos Emitidos
        mapa.put(891210100, elemento); //Inadimplencia Particulares
        mapa.put(891220100, elemento); //Tributos Federais
        mapa.put(899310000, elemento); //Realizacao da Despesa Orcada
        mapa.put(631200000, elemento); //Provisao Passiva das Liquidacoes de Restos a Pagar Processados-RPP
        elemento = new Elemento();
        elemento.empenho = true;
        mapa.put(894320000, elemento); //Empenhos Liquidados
        mapa.put(632100000, elemento); //Inscricao em Restos a Pagar Nao Processados
        mapa.put(631100000, elemento); //Comprometimento do Orcamento
        // These two puts replace the fornecedor/contrato mappings made earlier for 213110200 and
        // 218919903. Both codes now return this empenho-only instance.
        mapa.put(213110200, elemento); //Conta Vinculada ao Convenio
        mapa.put(218919903, elemento); //Conta Vinculada ao Convenio

        elemento = new Elemento();
        elemento.empenho = true;
        mapa.put(894330000, elemento); //Empenhos Apropriados


        // The next group sets the same two flags on a separate instance. Neither sets dtpagto,
        // unlike the earlier group that sets convenio, fornecedor and dtpagto.
        elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.convenio = true;

        mapa.put(894610100, elemento); //Disponibilidades
        mapa.put(894620100, elemento); //Liquidacao da Receita de Convenios
        mapa.put(812210102, elemento); //Credito Empenhado a Liquidar Interno
        mapa.put(812210103, elemento); //Credito Liquidado a PagarInterno
         elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.convenio = true;
        mapa.put(811210104, elemento); //Credito Liquidado Inscrito Interno
        mapa.put(811210112, elemento); //Credito Liquidado Inscrito Interno
        mapa.put(812210104, elemento); //Credito Empenhado a Liquidar Interno
        mapa.put(812210112, elemento); //Credito Liquidado a PagarInterno
        // This group has the same flags as the large group that begins with 113110109. It is a new
        // object, though, so these codes do not share an instance with that group.
        elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.contrato = true;

        mapa.put(811300101, elemento); // Disponibilidades
        mapa.put(811300102, elemento); // Disponibilidades
        mapa.put(811300201, elemento);// Atos Potenciais Ativos
        mapa.put(811300202, elemento); //Atos Potenciais Ativos
        mapa.put(811300301, elemento); // EXecucao dos Atos Potenciais Ativos
        mapa.put(811300302, elemento);// Execucao dos Atos Potenciais Ativos
        mapa.put(811300401, elemento); // Atos Potenciais Ativos Transferidos
        mapa.put(811300402, elemento); // Atos Potenciais Ativos Transferidos
        mapa.put(811300501, elemento);// Ajuste do Superavit Financeiro e Excesso de Arrecadacao
        mapa.put(811300502, elemento); // Ajuste do Superavit Financeiro e Excesso de Arrecadacao
        mapa.put(812300101, elemento); // Atos Potenciais Passivos
        mapa.put(812300102, elemento);  //Atos Potenciais Passivos
        mapa.put(812300201, elemento); // Execucao dos Atos Potenciais Passivos Inscritos Interno
        mapa.put(812300202, elemento); // Execucao dos Atos Potenciais Passivos Inscritos
        mapa.put(812300301, elemento); //Execucao dos Atos Potenciais Passivos Pagos - RPP - Inscrito Interno
        mapa.put(812300302, elemento); //Execucao dos Atos Potenciais Passivos Pagos - RPP - Inscrito - Aval da UNIAO
        mapa.put(812300401, elemento); //Execucao dos Atos Potenciais Passivos Cancelados - RPP - Inscrito Interno
        mapa.put(812300402, elemento); //Execucao dos Atos Potenciais Passivos Cancelados - RPP - Inscrito - Aval da UNIAO
        mapa.put(812300501, elemento); //Execucao dos Atos Potenciais Passivos Cancelados - RPP - Inscrito - Aval da UNIAO - Exerc Anteriores
        mapa.put(812300502, elemento); //Execucao dos Atos Potenciais Passivos Cancelados - RPP - Inscrito - Exercicios Anteriores
        mapa.put(812300601, elemento); //Execucao dos Atos Potenciais Passivos - RPP Transferidos Interno
        mapa.put(812300602, elemento); //Execucao dos Atos Potenciais Passivos - RPP Transferidos - Aval da UNIAO
        mapa.put(812300701, elemento); //Execucao Atos Potenciais Passivos Inscritos  Implicitos Interno
        mapa.put(812300702, elemento); //Execucao Atos Potenciais Passivos Inscritos  Implicitos Aval da UNIAO
        mapa.put(812309901, elemento); //Ajuste do Superavit Financeiro e Excesso de Arrecadacao
        mapa.put(812309902, elemento); //Ajuste do Superavit Financeiro e Excesso de Arrecadacao
        mapa.put(812310501, elemento); //Credito Bloqueado Processado Interno
        mapa.put(811310301, elemento); //Variacoes Ativas Interna
        mapa.put(812310201, elemento); //Variacoes Passivas Internas
        mapa.put(812310202, elemento); //Execucao dos Atos Potenciais Passivos
        mapa.put(812310301, elemento); //Incorporacao das Variacoes Passivas Interna
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(622120200, elemento);// Adocoes em Desacordo com a Lei
        elemento = new Elemento();
        elemento.fichaDespesa = true;
        mapa.put(622130100, elemento);// Terceiros
        mapa.put(622130200, elemento);// Terceiros
        mapa.put(622130300, elemento); //Responsavel
        mapa.put(622130400, elemento); //Credito Disponivel
        mapa.put(631700000, elemento); // Outras Obrigacoes  Fiscais a Curto Prazo com o Proprio Orgao
        mapa.put(632700000, elemento); // Outras Obrigacoes  Fiscais a Longo Prazo com o Proprio Orgao
        mapa.put(791110000, elemento); //Parcerias/Terceiros
        mapa.put(791190000, elemento); //Adocoes em Desacordo com a Lei
        mapa.put(894510000, elemento); //Baixa por Empenho
        mapa.put(894520000, elemento);// Baixa por Liquidacao
        mapa.put(895510000, elemento); //Encerramento da Execucao dos Destaques
        mapa.put(895520000, elemento);// Descentralizada Especifica
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(622910100, elemento);// Adocoes Incentivadas
        mapa.put(622910200, elemento);// Responsavel
        elemento = new Elemento();
        elemento.fornecedor = true;
        mapa.put(622910300, elemento);// Parcerias Orgao de Controle Externo da Administracao
        // No field is assigned on this instance before it is stored, so these seven codes map to
        // an Elemento with none of the flags set elsewhere in this method. A lookup still returns
        // an object for them. An unknown code is different: getElementoCorrente returns null for
        // it.
        elemento = new Elemento();
        mapa.put(351120100, elemento); //Depreciacao Acumulada  Equipamentos/Mat. Permanente
        mapa.put(351120207, elemento); //Depreciacao Acumulada Intangiveis
        mapa.put(351120299, elemento); //Depreciacao Acumulada  Bens de Exercicios Anteriores
        mapa.put(351220100, elemento); //Exaustao Acumulada  Bens de Materiais
        mapa.put(351220200, elemento); //Exaustao Acumulada Bens de Materiais
        mapa.put(351220300, elemento);// Exaustao Acumulada  Bens de Materiais
        mapa.put(351320206, elemento); //Depreciacao
        elemento = new Elemento();
        elemento.fichaDespesa = true;
        mapa.put(512170101, elemento); //Credito Utilizado
        mapa.put(512170102, elemento);// Credito Utilizado
        mapa.put(512170201, elemento);// Empenho de Credito Suplementar por Anulacao
        mapa.put(512170202, elemento);// Empenho de Credito Suplementar por Anulacao
        // As above, no flag is assigned here, so these two codes get an object with no field set
        // by this method.
        elemento = new Elemento();
        mapa.put(451120100, elemento); //Adicional de Despesas Ativas Interna
        mapa.put(451120299, elemento); //Adicional de Despesas Ativas Externas
        // These ten codes also get an object with no field assigned before it is stored.
        elemento = new Elemento();
        mapa.put(722110201, elemento);// Orcamento Aprovado
        mapa.put(722110202, elemento); //Interferencia Lowde Credito
        mapa.put(722110209, elemento);// Mutacao
        mapa.put(722110301, elemento); //Orcamento Aprovado
        mapa.put(722110302, elemento);// Interferencia  Lowde Credito
        mapa.put(722110309, elemento);// Mutacao
        mapa.put(822110201, elemento); //Orcamento Aprovado
        mapa.put(822110202, elemento); //Interferencia Lowde Credito
        mapa.put(822110301, elemento); //Orcamento Aprovado
        mapa.put(822110302, elemento); //Interferencia Lowde Credito
        elemento = new Elemento();
        elemento.conta = true;
        elemento.dtpagto = true;
        mapa.put(332315700, elemento); // Acrescimo de Disponibilidade
        mapa.put(332315800, elemento); //Desconto de Disponibilidade
        mapa.put(343130200, elemento); // Disponibilidades Externas
        mapa.put(343140200, elemento); //Disponibilidades Externas
        mapa.put(343150200, elemento); // Disponibilidades Externas
        mapa.put(343310200, elemento); // Disponibilidades Externas
        mapa.put(343340200, elemento); //Incorporacao da Disponibilidade Rede Bancaria
        mapa.put(361110300, elemento);// Mutacao em Depositos Saldo de Credito sem Origem
        mapa.put(361110400, elemento);// Mutacao em Depositos Depositos Sobrestados, suspensos ou nao Processados
        mapa.put(361510400, elemento); //Mav entre Contas de Outros Depositos
        mapa.put(361510500, elemento); // Mav entre Contas de Depositos e Recursos Vinculados
        mapa.put(361710901, elemento); //Incorporacao de Depositos
        mapa.put(361710902, elemento);// Incorporacao de Depositos
        mapa.put(399920100, elemento); // Jurosdasobrigacoes
        mapa.put(421119702, elemento); // Baixa do titulo por consignacao
        mapa.put(441110100, elemento); // Credito por Recebimento
        mapa.put(441110200, elemento); // Credito por Recebimento
        mapa.put(441119900, elemento);// Creditos por Recebimento
        mapa.put(443140200, elemento); //Disponibilidades Externas
        mapa.put(443150200, elemento); //Disponibilidades Externas
        mapa.put(443310200, elemento); //Disponibilidades Externas
        mapa.put(443330200, elemento); //Disponibilidades Externas
        mapa.put(443350200, elemento); //Disponibilidades Externas
        mapa.put(446210000, elemento); //Ajuste de Cambio
        mapa.put(446220000, elemento); //Variacoes Ativas
        mapa.put(446230000, elemento); //Variacoes Passivas
        mapa.put(446240000, elemento); //Atualizacao Monetaria
        mapa.put(446250000, elemento); //Juros
        mapa.put(451220207, elemento); //Adicional de Creditos Baixados por Prescricao
        mapa.put(451320206, elemento); //Adicional de Baixa por Liquidacao
        mapa.put(461110300, elemento); //Mutacao em Depositos
        mapa.put(461110400, elemento); //Mutacao em Depositos
        mapa.put(465210400, elemento); //Mutacao de Outros Depositos
        mapa.put(465210500, elemento);// Mutacao de Depositos e Recursos Vinculados
        mapa.put(499820101, elemento); //Disponibilidades da Execucao orcamentaria
        mapa.put(499820102, elemento);// Disponibilidades da Execucao orcamentaria
        mapa.put(499820103, elemento);// Disponibilidades da Execucao orcamentaria
        mapa.put(499820199, elemento); // Disponibilidades  Execucao orcamentaria
        mapa.put(499920200, elemento);// Jurosdasobrigacoes

        // This group and the next differ only in dtpagto, which only the next one sets.
        elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.contrato = true;
        elemento.empenho = true;
        elemento.conta = true;

        mapa.put(864110000, elemento); // Aquisicoes  de Imobilizado
        mapa.put(864120000, elemento); //Aquisicoes  de Almoxarifado
        mapa.put(864130000, elemento);// Aquisicoes  de Investimentos
        mapa.put(864190000, elemento);// Outras Aquisicoes
        mapa.put(864610000, elemento); //Amortizacao de Emprestimos e Financiamentos Concedidos
        mapa.put(864620000, elemento); //Amortizacao de Divida Ativa Tributaria
        mapa.put(864630000, elemento);// Amortizacao de Dividas de Parcelamento
        mapa.put(864690000, elemento);// Amortizacao de Outros Credito

        elemento = new Elemento();
        elemento.fornecedor = true;
        elemento.contrato = true;
        elemento.empenho = true;
        elemento.conta = true;
        elemento.dtpagto = true;
        mapa.put(864210101, elemento); //Administrar Atividade
        mapa.put(864210102, elemento); //Administrar Atividade
        mapa.put(864210103, elemento);// Administrar Atividade
        mapa.put(864210104, elemento); //Administrar Atividade
        mapa.put(864210105, elemento); //Administrar Atividade-Remuneracao de Pessoal-Inativos
        mapa.put(864210106, elemento);// Administrar Atividade-Remuneracao de Pessoal-Pensionistas
        mapa.put(864210107, elemento); //Administrar Atividade-Remuneracao de Pessoal-Outros
        mapa.put(864210199, elemento); //Administrar Atividade
        mapa.put(864210201, elemento); //Atender Demandas Judiciais
        mapa.put(864210202, elemento);// Atender Demandas Judiciais
        mapa.put(864210203, elemento);// Atender Demandas Judiciais
        mapa.put(864210204, elemento);// Atender Demandas Judiciais-Remuneracao de Pessoal-Inativos
        mapa.put(864210205, elemento);// Atender Demandas Judiciais-Remuneracao de Pessoal-Pensionistas
        mapa.put(864210206, elemento);// Atender Demandas Judiciais-Remuneracao de Pessoal-Outros
        mapa.put(864210207, elemento);// Atender Demandas Judiciais
        mapa.put(864210299, elemento);// Atender Demandas Judiciais
        mapa.put(864219901, elemento); //Outros Depositos
        mapa.put(864219902, elemento); //Outros Depositos
        mapa.put(864219903, elemento); //Entidades Conveniadas
        mapa.put(864219904, elemento); //Entidades Conveniadas
        mapa.put(864219905, elemento); //Signos e Cheques a Compensar
        mapa.put(864219906, elemento);// Signos e Cheques a Compensar
        mapa.put(864219907, elemento); //Precatorias
        mapa.put(864219999, elemento); //Outros Depositos
        mapa.put(864220001, elemento); // Passivos Reestruturados
        mapa.put(864230001, elemento); //Parcelamento de Tributos
        mapa.put(864290001, elemento); //Outros Parcelamentos
        mapa.put(864710000, elemento); //Pagamento de Passivos de Exercicios Anteriores
        mapa.put(864720000, elemento); //Encargos da Divida Pagos
        mapa.put(864730000, elemento); //Transferencias
        mapa.put(864790000, elemento); //Outras Baixas do Passivo
    }

    /**
     * Looks up the flags for a plan code given as text. It returns null when the text is not a
     * decimal int, and also when the code is not in the map. The returned object is the one held
     * in the map, shared by every code of its group. A caller that changes its fields therefore
     * changes the result for all those codes on every later call.
     */
    public static Elemento getElementoCorrente(String id_plano) {
        // The map is built on the first call only; later calls reuse it. Nothing in this class
        // rebuilds or clears it.
        if (mapa == null) {
            iniciar();
        }
        int numero;
        try {
            // parseInt accepts only an optional sign followed by decimal digits. "111110100" and
            // "0111110100" both give 111110100. Input with a space, such as " 111110100", fails,
            // and so does a dotted form such as "1.1.1.1.1.01.00". Any value above 2147483647 also
            // fails, so a ten-digit code like "9999999999" is rejected here rather than looked up.
            numero = Integer.parseInt(id_plano);
        } catch (NumberFormatException ex) {
            // This covers null, empty, non-numeric and out-of-range input alike. The caller cannot
            // tell these apart from a code that is simply absent from the map, since both give
            // null.
            return null;
        }
        // The int is boxed to Integer for the lookup, and Integer keys compare by value. Leading
        // zeros dropped by parsing therefore do not affect the match.
        return mapa.get(numero);
    }

}
